/*
 * Registers six notification channels with the system NotificationManager in one batch call. Each
 * channel is built with an id, a localized name and an importance, then configured in an also
 * block for lights, vibration, sound and lockscreen visibility. An older channel id is deleted
 * first.
 */
package com.fenletix.android.interaction

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.media.AudioAttributes
import android.net.Uri

@Suppress("DEPRECATION")
fun Context.createNotificationChannels() {
    val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Removes any channel still registered as channel_ongoing; ongoing notifications use
    // channel_ongoing_trip instead.
    manager.deleteNotificationChannel("channel_ongoing")
    // Minimum importance keeps these notifications out of the status bar and silent; lights,
    // vibration and sound are switched off as well.
    val ongoingChannel = NotificationChannel(
            "channel_ongoing_trip",
            getString(R.string.channel_ongoing_name),
            NotificationManager.IMPORTANCE_MIN).also { c ->
        c.description = getString(R.string.channel_ongoing_description)
        c.enableLights(false)
        c.enableVibration(false)
        c.setSound(null, null)
        c.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
    }
    val backgroundTaskChannel = NotificationChannel(
            "channel_task",
            getString(R.string.channel_task_name),
            NotificationManager.IMPORTANCE_MIN).also { c ->
        c.description = getString(R.string.channel_task_description)
        c.enableLights(false)
        c.enableVibration(false)
        c.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
    }

    // High importance allows heads-up display; only this channel and the error channel use it.
    val alertChannel = NotificationChannel(
            "channel_alert",
            getString(R.string.channel_alert_name),
            NotificationManager.IMPORTANCE_HIGH).also { c ->
        c.description = getString(R.string.channel_alert_description)
        c.enableLights(true)
        c.lightColor = Color.YELLOW
        c.enableVibration(true)
        // Vibration patterns alternate wait and buzz times in milliseconds, starting with a wait:
        // here wait 250, buzz 250, wait 250.
        c.vibrationPattern = longArrayOf(250, 250, 250)
        c.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        // The sound is the raw resource ship_bells, addressed through an android.resource URI
        // built from the package name and resource id.
        c.setSound(
                Uri.parse("android.resource://$packageName/${R.raw.ship_bells}"),
                AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build())
    }
    val notificationChannel = NotificationChannel(
            "channel_notification",
            getString(R.string.channel_notification_name),
            NotificationManager.IMPORTANCE_DEFAULT).also { c ->
        c.description = getString(R.string.channel_notification_description)
        c.enableLights(true)
        c.lightColor = Color.YELLOW
        c.enableVibration(true)
        c.vibrationPattern = longArrayOf(250, 250, 250)
        c.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
    }

    val errorChannel = NotificationChannel(
            "channel_error",
            getString(R.string.channel_error_name),
            NotificationManager.IMPORTANCE_HIGH).also { c ->
        c.description = getString(R.string.channel_error_description)
        c.enableLights(true)
        c.lightColor = Color.RED
        c.enableVibration(true)
        c.vibrationPattern = longArrayOf(250, 125, 250, 125, 250)
        c.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
    }

    val messageChannel = NotificationChannel(
            "channel_message",
            getString(R.string.channel_message_name),
            NotificationManager.IMPORTANCE_DEFAULT).also { c ->
        c.setShowBadge(true)
        c.description = getString(R.string.channel_message_description)
        c.enableLights(true)
        c.lightColor = Color.BLUE
        c.enableVibration(true)
        c.vibrationPattern = longArrayOf(250, 125, 250)
        // Only this channel is private, so a secure lock screen shows just a redacted version.
        c.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
    }

    // Existing ids keep their stored light, sound and vibration settings, so edits here reach only
    // newly created channels.
    manager.createNotificationChannels(listOf(ongoingChannel, backgroundTaskChannel, alertChannel, notificationChannel, errorChannel, messageChannel))
}

/**
 * JvmName avoids a clash with the extension function, which compiles to the same static signature.
 */
@JvmName("createNotificationChannelsFor")
fun createNotificationChannels(context: Context) = context.createNotificationChannels()
