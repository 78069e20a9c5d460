package com.fenletix.android.interaction

object NotificationId {

    private val registeredIds = mutableListOf<Int>()

    /**
     * Each ID may be requested only once; a repeat throws IllegalArgumentException. Returns the ID.
     */
    fun request(notificationId: Int): Int {
        if (registeredIds.contains(notificationId)) throw IllegalArgumentException("ID $notificationId already given")
        registeredIds.add(notificationId)
        return notificationId
    }
}
