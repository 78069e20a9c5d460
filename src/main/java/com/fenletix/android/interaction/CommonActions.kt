/*
 * Each constant takes its request code from the shared RequestCode counter, advancing it by one.
 */
package com.fenletix.android.interaction

enum class CommonActions(private val requestCode: Int) {
    ACTION_FACEBOOK_SHARE(requestCodeIndex.getAndIncrement())
}

@Suppress("HasPlatformType", "ObjectPropertyName")
private val requestCodeIndex = RequestCode.index
