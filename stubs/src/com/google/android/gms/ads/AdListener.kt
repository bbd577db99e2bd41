// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served here): no network;
// banner load callbacks.
package com.google.android.gms.ads

open class AdListener {
    open fun onAdLoaded() {}

    open fun onAdFailedToLoad(error: LoadAdError) {}
}
