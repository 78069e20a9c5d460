@file:JvmName("ComposableSingletons\$BoardCashPluginKt")

package com.fenletix.android.feature.cash

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Each lambda pairs its own numeric key with a screen body; false leaves it untracked.
 */
@JvmField
val lambda_1: ComposableLambda =
    composableLambdaInstance(341655638, false, `ComposableSingletons$BoardCashPluginKt$1`)

@JvmField
val lambda_2: ComposableLambda =
    composableLambdaInstance(-1138181363, false, `ComposableSingletons$BoardCashPluginKt$2`)

@JvmField
val lambda_3: ComposableLambda =
    composableLambdaInstance(1947543694, false, `ComposableSingletons$BoardCashPluginKt$3`)

/**
 * The four keys differ, so each lambda stays distinct.
 */
@JvmField
val lambda_4: ComposableLambda =
    composableLambdaInstance(738301455, false, `ComposableSingletons$BoardCashPluginKt$4`)
