/*
 * Holds one token's market data (identity, liquidity, price, volume and 24-hour changes) as a
 * kotlinx.serialization model; every property has a default, so decoding a JSON object that lacks
 * some keys leaves those properties at zero, empty or false.
 */
package br.com.dortetia.gltokens.models.dexguru

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only aMM is renamed, reading and writing the key "AMM"; every other JSON key matches its
 * property name exactly.
 */
@Serializable
data class DGToken(
    @SerialName("AMM") var aMM: String = "",
    var blockNumber: Int = 0,
    var decimals: Int = 0,
    var description: String = "",
    var id: String = "",
    var liquidityChange24h: Double = 0.0,
    var liquidityETH: Double = 0.0,
    var liquidityUSD: Double = 0.0,
    var name: String = "",
    var network: String = "",
    var priceChange24h: Double = 0.0,
    var priceETH: Double = 0.0,
    var priceUSD: Double = 0.0,
    var symbol: String = "",
    var timestamp: Int = 0,
    var txns24h: Int = 0,
    var txns24hChange: Double = 0.0,
    var verified: Boolean = false,
    var volume24h: Double = 0.0,
    var volume24hETH: Double = 0.0,
    var volume24hUSD: Double = 0.0,
    var volumeChange24h: Double = 0.0
)
