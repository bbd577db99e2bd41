package br.com.dortetia.gltokens.models.livecoinwatch

import kotlinx.serialization.Serializable

/**
 * The outer class holds no properties and only groups Data, so encoding an LCWCoin instance yields
 * an empty object.
 */
@Serializable
class LCWCoin {

    /**
     * Every property has a default, so input missing any key still decodes. An absent field then
     * reads as zero, an empty string or an empty list, which looks the same as a real zero or
     * empty value.
     */
    @Serializable
    data class Data(
        var age: Int = 0,
        var askTotal: Int = 0,
        var bidTotal: Int = 0,
        var book: List<List<Double>> = listOf(),
        var cap: Long = 0L,
        var categories: List<String> = listOf(),
        var circulating: Long = 0L,
        var code: String = "",
        var color: String = "",
        var created: String = "",
        var delta: Delta = Delta(),
        var exchanges: Int = 0,
        var extremes: Extremes = Extremes(),
        var favorites: Int = 0,
        var firstSeen: String = "",
        var fromAth: Double = 0.0,
        var holders: Int = 0,
        var ico: String = "",
        var issued: Double = 0.0,
        var markets: Int = 0,
        var maxCap: Double = 0.0,
        var maxSupply: Long = 0L,
        var minibook: List<List<Int>> = listOf(),
        var name: String = "",
        var orderRatio: Double = 0.0,
        var orderTotal: Int = 0,
        var pairs: Int = 0,
        var plot: Plot = Plot(),
        var price: Double = 0.0,
        var range: Double = 0.0,
        var rank: Int = 0,
        var rating: Double = 0.0,
        var reddit: Int = 0,
        var telegram: Int = 0,
        var toAth: Double = 0.0,
        var totalCap: Long = 0L,
        var totalSupply: Long = 0L,
        var transfers: Int = 0,
        var twitter: Int = 0,
        var volmcap: Double = 0.0,
        var volume: Long = 0L
    )
}
