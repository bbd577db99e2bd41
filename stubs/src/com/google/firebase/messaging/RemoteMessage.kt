// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging, not served here): a
// received message carrying its data payload.
package com.google.firebase.messaging

class RemoteMessage(val data: Map<String, String>)
