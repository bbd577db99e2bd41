package br.com.dortetia.gltokens.models.livecoinwatch

import kotlinx.serialization.Serializable

/**
 * Coin data models for the LiveCoinWatch API.
 */
@Serializable
class LCWCoin {
    /**
     * Every property lacks a default, so kotlinx.serialization treats each one as required. A
     * payload missing any key, or holding null for one, fails to decode. Int and Long fields also
     * reject fractional numbers and values outside their range.
     */
    @Serializable
    data class Data(
        var age: Int,
        var askTotal: Int,
        var bidTotal: Int,
        var book: List<List<Double>>,
        var cap: Long,
        var categories: List<String>,
        var circulating: Long,
        var code: String,
        var color: String,
        var created: String,
        var delta: Delta,
        var exchanges: Int,
        var extremes: Extremes,
        var favorites: Int,
        var firstSeen: String,
        var fromAth: Double,
        var holders: Int,
        var ico: String,
        var issued: Double,
        var markets: Int,
        var maxCap: Double,
        var maxSupply: Long,
        var minibook: List<List<Int>>,
        var name: String,
        var orderRatio: Double,
        var orderTotal: Int,
        var pairs: Int,
        var plot: Plot,
        var price: Double,
        var range: Double,
        var rank: Int,
        var rating: Double,
        var reddit: Int,
        var telegram: Int,
        var toAth: Double,
        var totalCap: Long,
        var totalSupply: Long,
        var transfers: Int,
        var twitter: Int,
        var volmcap: Double,
        var volume: Long
    )

    /**
     * As in Data, every field is required and non-null.
     */
    @Serializable
    data class Delta(
        val hour: Double,
        val liquidity: Int,
        val market: Double,
        val month: Double,
        val week: Double,
        val year: Double
    )


    @Serializable
    data class Extremes(
        val monthHigh: Double,
        val monthLow: Double,
        val weekHigh: Double,
        val weekLow: Double,
        val yearHigh: Double,
        val yearLow: Double
    )

    /**
     * Each list is decoded on its own, and nothing here checks that the four have the same length.
     */
    @Serializable
    data class Plot(
        val dates: List<String>,
        val momentum: List<Double>,
        val rate: List<Double>,
        val volume: List<Long>
    )

    @Serializable
    data class Meta(
        val cacheStamp: Long,
        val cached: Boolean,
        val endpoint: String
    )
}
