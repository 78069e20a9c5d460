/*
 * Converts a Compose text field value into the platform ExtractedText that an input method reads,
 * reporting the whole text together with its selection.
 */
package com.fenletix.android.support

import android.view.inputmethod.ExtractedText

import androidx.compose.ui.text.input.TextFieldValue

object ExtractedTextTools {

    @JvmStatic
    fun toExtractedText(value: TextFieldValue): ExtractedText = ExtractedText().also {
        val annotatedString = value.annotatedString.text
        it.text = annotatedString
        // Offsets start at zero because the entire text is sent.
        it.startOffset = 0
        it.partialEndOffset = annotatedString.length
        // -1 marks this as the full text rather than a partial change, so the editor replaces its
        // whole copy.
        it.partialStartOffset = -1
        val selection = value.selection
        // min/max keep start <= end even when the selection runs backwards.
        it.selectionStart = selection.min
        it.selectionEnd = selection.max
        // Text with no line break is flagged single-line; any newline clears all flags.
        it.flags = if (value.annotatedString.text.contains('\n')) 0 else ExtractedText.FLAG_SINGLE_LINE
    }
}
