// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served here): no network;
// an error with code, message and domain.
package com.google.android.gms.ads

open class AdError(val code: Int, val message: String, val domain: String) {
    override fun toString(): String = "AdError(code=$code, message=$message, domain=$domain)"
}
