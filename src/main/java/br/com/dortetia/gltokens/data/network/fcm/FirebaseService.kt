/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification. The title and
 * body come from the message's data map under "title" and "message". Tapping the notification
 * opens SplashActivity. On Android 8.0 and later a channel is created first, and its ID is stored
 * in channelID before the notification is built.
 */
package br.com.dortetia.gltokens.data.network.fcm

import android.app.PendingIntent
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat

import br.com.dortetia.gltokens.R
import br.com.dortetia.gltokens.extensions.createNotificationChannel
import br.com.dortetia.gltokens.ui.SplashActivity

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import kotlin.random.Random

import org.jetbrains.anko.notificationManager

class FirebaseService : FirebaseMessagingService() {
    /**
     * Default channel ID. On API 26+ it is replaced by the ID the channel helper returns, and that
     * value stays for later messages.
     */
    private var channelID = "br.com.dortetia.gltokens"

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
    // Inside this block this is the Intent, so the service is referred to as this@FirebaseService.
    with (Intent(this, SplashActivity::class.java)) {
    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // Create channel to show notifications.
        channelID = this@FirebaseService.createNotificationChannel(channelName = "GLTokens", channelDescription = "Informations", showBadge = true)
    }

    // Create notification.
    val notification = NotificationCompat
        .Builder(this@FirebaseService, channelID)
        .setContentTitle(message.data["title"])
        .setContentText(message.data["message"])
        .setSmallIcon(R.drawable.ic_small_viralata)
        .setAutoCancel(true)
        .setContentIntent(PendingIntent.getActivity(this@FirebaseService, 0,
            this, PendingIntent.FLAG_ONE_SHOT))
        .build()

    // Send notification.
    notificationManager.notify(Random.nextInt(), notification)
}

    }
}
