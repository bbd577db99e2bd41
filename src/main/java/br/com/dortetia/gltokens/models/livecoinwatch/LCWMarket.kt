/*
 * Models a paged market listing for kotlinx.serialization: the outer class holds query and paging
 * fields plus a list of per-market entries read from the JSON key data, and every property has a
 * default so absent keys decode to empty or zero values.
 */
package br.com.dortetia.gltokens.models.livecoinwatch

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The outer volume is transient, so it is never read from or written to JSON and stays 0 unless
 * code sets it, while Data.volume is serialized.
 */
@Serializable
data class LCWMarket(
    var coin: String = "",
    var count: Int = 0,
    var currency: String = "",
    @SerialName("data")
    var dataList: List<Data> = listOf(),
    var limit: Int = 0,
    var offset: Int = 0,
    var order: String = "",
    var search: String = "",
    var sort: String = "",
    var success: Boolean = false,
    var total: Int = 0,
    @Transient
    var volume: Int = 0
) {
    @Serializable
    data class Data(
        var askTotal: Double = 0.0,
        var asks: List<Int> = listOf(),
        var base: String = "",
        var bidTotal: Double = 0.0,
        var bids: List<Int> = listOf(),
        var category: String = "",
        var date: Long = 0L,
        var depth: Double = 0.0,
        var exchange: String = "",
        var excluded: Boolean = false,
        var fee: String = "",
        var link: String = "",
        var outlier: Boolean = false,
        var price: Double = 0.0,
        var quote: String = "",
        var rate: Double = 0.0,
        var usdb: Double = 0.0,
        var usdq: Double = 0.0,
        var volume: Int = 0
    )
}
