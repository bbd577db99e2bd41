// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served here): no network;
// callbacks for a full-screen ad being shown or dismissed.
package com.google.android.gms.ads

open class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}

    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}

    open fun onAdShowedFullScreenContent() {}
}
