/*
 * Holds a decoded price response with a message, a status and a nested result of ETH prices
 * against BTC and USD, each with a timestamp.
 */
package br.com.dortetia.gltokens.models.bscscan

@kotlinx.serialization.Serializable
data class BNBLastPrice(
    var message: String = "",
    var result: Result = Result(),
    var status: String = ""
) {
    @kotlinx.serialization.Serializable
    data class Result(
        var ethbtc: Double = 0.0,
        @kotlinx.serialization.SerialName("ethbtc_timestamp") var ethbtcTimestamp: Long = 0,
        var ethusd: Double = 0.0,
        @kotlinx.serialization.SerialName("ethusd_timestamp") var ethusdTimestamp: Long = 0
    )
}
