// Stand-in for Firebase Performance (not served here): the connection is used as it is, unmeasured.
package com.google.firebase.perf.network

object FirebasePerfUrlConnection {
    @JvmStatic
    fun instrument(connection: Any): Any = connection
}
