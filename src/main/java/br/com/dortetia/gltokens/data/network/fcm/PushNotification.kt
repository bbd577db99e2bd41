/*
 * Request body for an FCM send: a data payload and a target.
 */
package br.com.dortetia.gltokens.data.network.fcm

data class PushNotification(
    val data: NotificationData,
    val to: String
)
