// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served here): no network;
// an empty ad request built with AdRequest.Builder().
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }

    companion object {
        const val ERROR_CODE_NO_FILL = 3
    }
}
