/*
 * Adds a preferences DataStore named settings to every Context, with one instance shared across
 * the process.
 */
package com.fenletix.android.support

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

val Context.dataStore by preferencesDataStore(name = "settings")
