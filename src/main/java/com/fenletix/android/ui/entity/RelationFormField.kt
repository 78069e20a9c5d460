/*
 * Lets a form's content open a full-screen chooser for a relation type. The caller object writes a
 * label, value and change callback for a class into a shared state map. The overlay then shows the
 * first registered chooser with a pending entry and clears that entry once a value is picked.
 */
package com.fenletix.android.ui.entity

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import com.fenletix.android.ui.compose.forms.FormContent

import kotlin.Pair
import kotlin.Triple
import kotlin.reflect.KClass

@Composable
fun FormContent.RelationChoosers(
    vararg choosers: Pair<KClass<*>, @Composable (String, Any?, (Any?) -> Unit) -> Unit>,
    content: @Composable RelationChooserCaller.() -> Unit
) {
    // A null or absent entry means nothing is pending for that class, and writes to this state map
    // recompose the overlay.
    val choosing = remember { mutableStateMapOf<KClass<*>, Triple<String, Any?, ((Any?) -> Unit)?>?>() }
    // The first chooser whose relation type is currently being chosen
    val chooser by remember { derivedStateOf { choosers.find { choosing[it.first] != null } } }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        val caller = RelationFormContentImpl(
            form = this@RelationChoosers,
            state = choosing
        )
        content.invoke(caller)

        when {
            // Drawn after the content in the Box, so the overlay covers it.
            chooser != null -> {
                Surface(
                    modifier = Modifier
                        .testTag("RELATION_CHOOSER_OVERLAY")
                        .fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    chooser!!.run {
                        // Falls back to an empty label and no callback if the entry is missing.
                        val (label, value, onChange) = choosing[first] ?: Triple("", null, null)
                        val callback = remember(onChange, first) {
                            { v: Any? ->
                                onChange?.invoke(v)
                                // Clearing the entry ends the overlay unless another registered
                                // type is still pending.
                                choosing[first] = null
                            }
                        }
                        second.invoke(label, value, callback)
                    }
                }
            }

            else -> Unit
        }
    }
}
