package br.com.dortetia.gltokens.models

import kotlinx.serialization.Serializable

@Serializable
class WalletInfo(var address: String = "", var app: String = "", var default: Int = 0) {
    // Shortened form of the address: the first six and the last four characters
    val formattedAddress: String
        get() {
            if (address.isEmpty()) {
                return ""
            }

            val headRange = 0..5

            // Requires at least six characters; a shorter address makes slice throw.
            val head = address.slice(headRange)

            val tailRange = (address.length - 4) until address.length

            val tail = address.slice(tailRange)

            return "$head...$tail"
        }

    /**
     * Fields joined by "|", e.g. "addr|app|0".
     */
    override fun toString() = "$address|$app|$default"
}
