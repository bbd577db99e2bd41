// Stand-in for Firebase Analytics (com.google.firebase.analytics, not served here): no servers;
// the app only asks for the instance.
package com.google.firebase.analytics

import android.content.Context

class FirebaseAnalytics private constructor() {

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
