// Stand-in for Firebase Analytics (served, but it needs Google's servers, which can't be reached from here):
// events go to logcat.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {
    fun logEvent(name: String, params: Bundle?) {
        Log.i("Analytics", "$name $params")
    }

    companion object {
        private val instance = FirebaseAnalytics()

        /**
         * The context is ignored here, while the library uses it to set up its single instance.
         */
        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
