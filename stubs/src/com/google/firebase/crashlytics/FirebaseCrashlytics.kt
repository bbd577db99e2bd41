// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics, not served here): no
// servers; recorded exceptions are logged with android.util.Log and the last ones kept in a list.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    private val recorded = ArrayList<Throwable>()

    val recordedExceptions: List<Throwable>
        get() = synchronized(recorded) { recorded.toList() }

    fun recordException(throwable: Throwable) {
        Log.e(TAG, "recordException", throwable)
        synchronized(recorded) {
            recorded.add(throwable)
            while (recorded.size > MAX_KEPT) recorded.removeAt(0)
        }
    }

    companion object {
        private const val TAG = "FirebaseCrashlytics"
        private const val MAX_KEPT = 50
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
