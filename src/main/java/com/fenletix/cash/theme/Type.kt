package com.fenletix.cash.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily

import com.fenletix.cash.R

// Set of Material typography styles to start with
val AppTypography = Typography()

/**
 * Built from a single font file, so every weight and style uses it.
 */
val FontHandwriting = FontFamily(Font(R.font.handwriting_a))
