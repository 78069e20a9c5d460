package com.fenletix.logbook.feature.synchronization

import com.fenletix.android.preferences.BooleanPreferences
import com.fenletix.android.preferences.Preferences

object SynchronizationPreferences {
    object FirebaseTokenUnprocessed : Preferences<String>("firebaseTokenUnprocessed", "")
    object FirebaseTokenSynchronized : BooleanPreferences("firebaseTokenSynchronized", false)

    /**
     * Auto synchronization defaults off while photo upload defaults on; the strings are the stored
     * keys.
     */
    object Auto : BooleanPreferences("autoSynchronize", false)
    object GoogleDrivePhotos : BooleanPreferences("synchronizePhotos", true)

    /**
     * Turned off while the application prepares and on again afterwards (SynchronizationPlugin);
     * SynchronizationWorker runs only while it is on.
     */
    object Enabled : BooleanPreferences("synchronizationEnabled", false)

    /**
     * State of the last synchronization run, stored by the enum name.
     */
    object State : Preferences<State.Value>("synchronizationState", Value.SUCCESS) {
        enum class Value {
            STARTED,
            SUCCESS,
            FAILED
        }
    }
}
