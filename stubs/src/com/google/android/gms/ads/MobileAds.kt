// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served here): no network;
// initialisation does nothing.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    @JvmStatic
    fun initialize(context: Context) {
    }
}
