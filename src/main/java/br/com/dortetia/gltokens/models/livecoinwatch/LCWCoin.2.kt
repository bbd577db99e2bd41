package br.com.dortetia.gltokens.models.livecoinwatch

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * LCWCoin declares no properties of its own, so an instance serializes to an empty object; it only
 * groups the nested types. In Data, every field has a default, so a missing key decodes to that
 * default instead of failing. Whole-number fields such as age, cap or volume are Int or Long, and
 * kotlinx.serialization rejects a fractional or out-of-range number for them. Changing a field's
 * type therefore changes which payloads decode.
 */
@Serializable
class LCWCoin {

    // Market figures of a coin; every field falls back to an empty or zero default when missing.
    @Serializable
    data class Data(
            @SerialName("age")
            var age: Int = 0,
            @SerialName("askTotal")
            var askTotal: Int = 0,
            @SerialName("bidTotal")
            var bidTotal: Int = 0,
            @SerialName("book")
            var book: List<List<Double>> = emptyList(),
            @SerialName("cap")
            var cap: Long = 0L,
            @SerialName("categories")
            var categories: List<String> = emptyList(),
            @SerialName("circulating")
            var circulating: Long = 0L,
            @SerialName("code")
            var code: String = "",
            @SerialName("color")
            var color: String = "",
            @SerialName("created")
            var created: String = "",
            @SerialName("delta")
            var delta: Delta = Delta(),
            @SerialName("exchanges")
            var exchanges: Int = 0,
            @SerialName("extremes")
            var extremes: Extremes = Extremes(),
            @SerialName("favorites")
            var favorites: Int = 0,
            @SerialName("firstSeen")
            var firstSeen: String = "",
            @SerialName("fromAth")
            var fromAth: Double = 0.0,
            @SerialName("holders")
            var holders: Int = 0,
            @SerialName("ico")
            var ico: String = "",
            @SerialName("issued")
            var issued: Double = 0.0,
            @SerialName("markets")
            var markets: Int = 0,
            @SerialName("maxCap")
            var maxCap: Double = 0.0,
            @SerialName("maxSupply")
            var maxSupply: Long = 0L,
            @SerialName("minibook")
            var minibook: List<List<Int>> = emptyList(),
            @SerialName("name")
            var name: String = "",
            @SerialName("orderRatio")
            var orderRatio: Double = 0.0,
            @SerialName("orderTotal")
            var orderTotal: Int = 0,
            @SerialName("pairs")
            var pairs: Int = 0,
            @SerialName("plot")
            var plot: Plot = Plot(),
            @SerialName("price")
            var price: Double = 0.0,
            @SerialName("range")
            var range: Double = 0.0,
            @SerialName("rank")
            var rank: Int = 0,
            @SerialName("rating")
            var rating: Double = 0.0,
            @SerialName("reddit")
            var reddit: Int = 0,
            @SerialName("telegram")
            var telegram: Int = 0,
            @SerialName("toAth")
            var toAth: Double = 0.0,
            @SerialName("totalCap")
            var totalCap: Long = 0L,
            @SerialName("totalSupply")
            var totalSupply: Long = 0L,
            @SerialName("transfers")
            var transfers: Int = 0,
            @SerialName("twitter")
            var twitter: Int = 0,
            @SerialName("volmcap")
            var volmcap: Double = 0.0,
            @SerialName("volume")
            var volume: Long = 0L
    )
}
