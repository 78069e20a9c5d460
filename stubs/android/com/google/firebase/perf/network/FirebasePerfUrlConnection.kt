// Stand-in for Firebase Performance (it needs Google's servers, which can't be reached from here):
// the connection is used as it is, unmeasured.
package com.google.firebase.perf.network

object FirebasePerfUrlConnection {
    @JvmStatic
    fun instrument(connection: Any): Any = connection
}
