/*
 * Prerequisite plugins carry a priority and a suspending task. The task takes the launching
 * intent, which may be null, and reports a text with progress out of max.
 */
package com.fenletix.android.support.api

import android.content.Intent

/**
 * A plugin with work that must be done before any other preparation.
 */
interface PluginPrerequisite {

    /**
     * Prerequisites run one after another, HIGHEST first
     */
    enum class Priority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }

    val priority: Priority

    /**
     * Does the work; progress is reported through notify
     */
    suspend fun prerequisite(intent: Intent?, notify: (text: String?, progress: Long, max: Long) -> Unit)
}
