/*
 * Models a quote payload for kotlinx.serialization: the EURBRL and USDBRL keys each decode into a
 * nested Pair of strings.
 */
package br.com.dortetia.gltokens.models.awesome

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults make both keys optional when decoding, so a missing one becomes an empty Pair.
 */
@Serializable
data class ACotation(
    @SerialName("EURBRL")
    var eurbrl: Pair = Pair(),
    @SerialName("USDBRL")
    var usdbrl: Pair = Pair()
) {
    /**
     * Prices and the timestamp stay Strings here, so callers must parse them.
     */
    @Serializable
    data class Pair(
        var ask: String = "",
        var bid: String = "",
        var code: String = "",
        var codein: String = "",
        @SerialName("create_date")
        var createDate: String = "",
        var high: String = "",
        var low: String = "",
        var name: String = "",
        var pctChange: String = "",
        var timestamp: String = "",
        var varBid: String = ""
    )
}
