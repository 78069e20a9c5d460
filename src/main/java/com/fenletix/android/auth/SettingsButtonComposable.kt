/*
 * Wraps settingsButtonItem in an untracked, fixed-key composable lambda exposed as a static field.
 */
package com.fenletix.android.auth

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

@JvmField
val settingsButtonComposable: ComposableLambda =
    composableLambdaInstance(-1147197314, false, settingsButtonItem)
