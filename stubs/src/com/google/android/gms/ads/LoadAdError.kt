// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served here): no network;
// the error every load reports, since ads never fill here.
package com.google.android.gms.ads

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain) {
    companion object {
        internal fun noFill(): LoadAdError =
                LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads")
    }
}
