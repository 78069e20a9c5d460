/*
 * Holds the fixed colour values for the app's light and dark palettes; Theme.kt passes each of
 * these 70 values once, to the matching role in lightColorScheme or darkColorScheme. Every literal
 * is an ARGB Long with FF in the top byte, so each colour is fully opaque. Values that match are
 * separate literals, so editing one never changes its twin.
 */
package com.fenletix.logbook.theme

import androidx.compose.ui.graphics.Color

val primaryLight = Color(0xFF402D33)
val onPrimaryLight = Color(0xFFFFFFFF)
/**
 * Same value as primaryLight, so primary and primaryContainer render alike in the light scheme;
 * primaryContainerDark also repeats it.
 */
val primaryContainerLight = Color(0xFF402D33)
val onPrimaryContainerLight = Color(0xFFFFFFFF)
val secondaryLight = Color(0xFF664848)
val onSecondaryLight = Color(0xFFFFFFFF)
val secondaryContainerLight = Color(0xFF80605F)
val onSecondaryContainerLight = Color(0xFFFFFFFF)
val tertiaryLight = Color(0xFF665A52)
val onTertiaryLight = Color(0xFFFFFFFF)
val tertiaryContainerLight = Color(0xFF7F726A)
val onTertiaryContainerLight = Color(0xFFFFFBFF)
val errorLight = Color(0xFFB41C1B)
val onErrorLight = Color(0xFFFFFFFF)
val errorContainerLight = Color(0xFFD83831)
val onErrorContainerLight = Color(0xFFFFFBFF)
val backgroundLight = Color(0xFFEDDDC7)
val onBackgroundLight = Color(0xFF000000)
/**
 * surfaceBrightLight repeats this value and surfaceDimLight repeats outlineVariantLight, while
 * backgroundLight differs from the surface.
 */
val surfaceLight = Color(0xFFFEF8F5)
val onSurfaceLight = Color(0xFF000000)
val surfaceVariantLight = Color(0xFFF3EEEB)
val onSurfaceVariantLight = Color(0xFF000000)
val outlineLight = Color(0xFF7E7577)
val outlineVariantLight = Color(0xFFDED9D6)
val scrimLight = Color(0xFF000000)
val inverseSurfaceLight = Color(0xFF313030)
val inverseOnSurfaceLight = Color(0xFFF4F0EF)
val inversePrimaryLight = Color(0xFFDCBFC7)
val surfaceDimLight = Color(0xFFDED9D6)
val surfaceBrightLight = Color(0xFFFEF8F5)
/**
 * The five container tones step from lightest (Lowest) to darkest (Highest) in the light palette;
 * the dark palette's ladder runs the other way, from darkest to lightest.
 */
val surfaceContainerLowestLight = Color(0xFFFFFFFF)
val surfaceContainerLowLight = Color(0xFFF8F3F0)
val surfaceContainerLight = Color(0xFFF2EDEA)
val surfaceContainerHighLight = Color(0xFFECE7E4)
val surfaceContainerHighestLight = Color(0xFFE6E1DF)

/**
 * Equals inversePrimaryLight, and inverseSurfaceLight equals inverseOnSurfaceDark, pairing the
 * inverse roles across the two palettes.
 */
val primaryDark = Color(0xFFDCBFC7)
val onPrimaryDark = Color(0xFF3E2B31)
val primaryContainerDark = Color(0xFF402D33)
val onPrimaryContainerDark = Color(0xFFFFFFFF)
val secondaryDark = Color(0xFFE5BDBC)
val onSecondaryDark = Color(0xFF432A29)
val secondaryContainerDark = Color(0xFF80605F)
val onSecondaryContainerDark = Color(0xFFFFFFFF)
val tertiaryDark = Color(0xFFD3C3BA)
val onTertiaryDark = Color(0xFF382E28)
val tertiaryContainerDark = Color(0xFF9C8E85)
val onTertiaryContainerDark = Color(0xFF312821)
val errorDark = Color(0xFFFFB4AB)
val onErrorDark = Color(0xFF690005)
val errorContainerDark = Color(0xFFD83831)
val onErrorContainerDark = Color(0xFFFFFBFF)
val backgroundDark = Color(0xFF272429)
val onBackgroundDark = Color(0xFFFFFFFF)
/**
 * Same value as backgroundDark, so background and surface look identical in the dark scheme.
 */
val surfaceDark = Color(0xFF272429)
val onSurfaceDark = Color(0xFFE3E9E2)
val surfaceVariantDark = Color(0xFF3F3B43)
val onSurfaceVariantDark = Color(0xFFCFC4C6)
val outlineDark = Color(0xFF988E91)
val outlineVariantDark = Color(0xFF4C4547)
val scrimDark = Color(0xFF000000)
val inverseSurfaceDark = Color(0xFFE6E2E1)
val inverseOnSurfaceDark = Color(0xFF313030)
val inversePrimaryDark = Color(0xFF6F585F)
val surfaceDimDark = Color(0xFF161417)
val surfaceBrightDark = Color(0xFF57515C)
val surfaceContainerLowestDark = Color(0xFF0F0E0E)
val surfaceContainerLowDark = Color(0xFF1C1B1B)
val surfaceContainerDark = Color(0xFF201F1F)
val surfaceContainerHighDark = Color(0xFF2B2A2A)
val surfaceContainerHighestDark = Color(0xFF363434)
