// Stand-in for Firebase (its services need Google's servers, which can't be reached from here):
// the entry object that the Kotlin extensions hang on.
package com.google.firebase

object Firebase
