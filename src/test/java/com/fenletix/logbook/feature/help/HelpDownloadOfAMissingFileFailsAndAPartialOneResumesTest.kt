/*
 * Runs DownloadHelpZipFileWorker twice against the test server and checks its final WorkManager
 * state and the file it leaves. The download lambda starts the unique work and polls until it
 * reaches a finished state, which it returns. The first run asks for a path the server lacks; the
 * second first seeds a .part file holding the zip's first half.
 */
package com.fenletix.logbook.feature.help

import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.fenletix.cash.AppStart
import com.fenletix.cash.TestCashApplication
import com.fenletix.logbook.feature.synchronization.validatedNetwork
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowEnvironment

/**
 * A help zip that the server does not have: the download work ends as failed and leaves no help content. A partial
 * download left by an earlier run is completed with the bytes it lacks.
 */
@RunWith(RobolectricTestRunner::class)
class HelpDownloadOfAMissingFileFailsAndAPartialOneResumesTest {
    @Test
    fun downloadOfAMissingFileFailsAndAPartialOneResumes() {
        val app = ApplicationProvider.getApplicationContext<TestCashApplication>()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        validatedNetwork(app)
        val download = { url: String ->
            DownloadHelpZipFileWorker.start(app, url)
            AppStart.waitFor {
                // singleOrNull gives null while the unique work is not listed yet, and takeIf
                // gives null until it has finished, so waitFor keeps polling.
                WorkManager.getInstance(app).getWorkInfosForUniqueWork(DownloadHelpZipFileWorker.LOG_TAG).get()
                    .singleOrNull()?.state?.takeIf { it.isFinished }
            }
        }
        assertEquals(WorkInfo.State.FAILED, download("${TestCashApplication.server.url()}/files/missing.zip"))
        assertFalse(app.helpZipFile()!!.exists())

        val zip = TestCashApplication.server.helpZip
        // Writes half of the zip, for example 1000 of 2000 bytes, to a file named after the target
        // with .part appended.
        File("${app.helpZipFile()!!.absolutePath}.part").writeBytes(zip.copyOf(zip.size / 2))
        assertEquals(WorkInfo.State.SUCCEEDED, download("${TestCashApplication.server.url()}/files/help.zip"))
        // The finished file must equal the server's whole zip byte for byte.
        assertArrayEquals(zip, app.helpZipFile()!!.readBytes())
    }
}
