// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging, not served here): no
// servers; subscribed topics are kept in a set.
package com.google.firebase.messaging

class FirebaseMessaging private constructor() {
    private val subscribed = LinkedHashSet<String>()

    val topics: Set<String>
        get() = synchronized(subscribed) { subscribed.toSet() }

    fun subscribeToTopic(topic: String) {
        synchronized(subscribed) { subscribed.add(topic) }
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
