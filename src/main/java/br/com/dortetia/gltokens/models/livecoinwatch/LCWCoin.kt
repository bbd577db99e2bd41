package br.com.dortetia.gltokens.models.livecoinwatch

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each key as optional and a missing
 * key decodes to that default.
 */
@Serializable
data class LCWCoin(
    var codes: List<String> = listOf(),
    var currency: String = "",
    var dataList: List<Data> = listOf(),
    var extra: List<String> = listOf(),
    var filters: Filters = Filters(),
    var limit: Int = 0,
    var offset: Int = 0,
    var only: List<String> = listOf(),
    var order: String = "",
    var sort: String = "",
    var success: Boolean = false,
    var total: Int = 0
) {
    /**
     * An empty companion object lets extension functions be declared on LCWCoin.Companion.
     */
    companion object

    /**
     * A plain class, not a data class, so equals and hashCode compare references. Its body
     * properties are still serialized.
     */
    @Serializable
    class Data {
        companion object

        var age: Int = 0
        var askTotal: Int = 0
        var bidTotal: Int = 0
        var book: List<List<Double>> = listOf()
        /**
         * Long fields reject JSON numbers with a fractional part when decoding.
         */
        var cap: Long = 0
        var categories: List<String> = listOf()
        var circulating: Long = 0
        var code: String = ""
        var color: String = ""
        var created: String = ""
        var delta: Delta = Delta()
        var exchanges: Int = 0
        var extremes: Extremes = Extremes()
        var favorites: Int = 0
        var firstSeen: String = ""
        var fromAth: Double = 0.0
        var holders: Int = 0
        var ico: String = ""
        var issued: Double = 0.0
        var markets: Int = 0
        var maxCap: Double = 0.0
        var maxSupply: Long = 0
        var minibook: List<List<Int>> = listOf()
        var name: String = ""
        var orderRatio: Double = 0.0
        var orderTotal: Int = 0
        var pairs: Int = 0
        var plot: Plot = Plot()
        var price: Double = 0.0
        var range: Double = 0.0
        var rank: Int = 0
        var rating: Double = 0.0
        var reddit: Int = 0
        var telegram: Int = 0
        var toAth: Double = 0.0
        var totalCap: Long = 0
        var totalSupply: Long = 0
        var transfers: Int = 0
        var twitter: Int = 0
        var volmcap: Double = 0.0
        var volume: Long = 0
    }
}
