/*
 * Holds the title and message text carried by one push.
 */
package br.com.dortetia.gltokens.data.network.fcm

data class NotificationData(
    val title: String,
    val message: String
)
