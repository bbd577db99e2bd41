// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging, not served here): the
// base service whose onMessageReceived subclasses override; nothing delivers messages here.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {
    open fun onMessageReceived(message: RemoteMessage) {}

    override fun onBind(intent: Intent?): IBinder? = null
}
