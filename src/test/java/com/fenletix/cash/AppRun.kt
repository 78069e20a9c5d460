/*
 * Prints the stub server's address and starts the app through AppStart. It then lists every text
 * and content description in the main screen's semantics tree and saves a PNG of the window. The
 * native graphics mode makes drawing the decor view produce real pixels.
 */
package com.fenletix.cash

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (see README): starts the app from its launcher against the stub server, then
 * prints the texts on the main screen and writes a screenshot of it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRun {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun run() {
        println("stub server: ${TestCashApplication.server.url()}")
        val main = AppStart.launch(compose)
        compose.waitForIdle()
        // The unmerged tree keeps each node's own text rather than folding it into a parent.
        val root = compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()
        println("main screen texts:")
        texts(root).forEach { println("  $it") }
        val file = File("target/main-screen.png")
        val view = main.window.decorView
        // Draws the decor view into an ARGB bitmap of the window's size.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    /**
     * Depth first: a node's texts, then its content descriptions, then those of each child in
     * order.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
            node.children.flatMap { texts(it) }
}
