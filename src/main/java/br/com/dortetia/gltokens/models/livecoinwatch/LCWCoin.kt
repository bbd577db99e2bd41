/*
 * Declares kotlinx.serialization models for a JSON coin-list response. LCWCoin carries the query
 * settings (codes, currency, limit, offset, order, sort), the success flag, the total count and a
 * "data" array of Data entries. Every LCWCoin and Data property has a default, so missing keys
 * keep that default when decoding. Data nests its own Delta, Extremes and Plot types. The separate
 * top-level Delta, Extremes, Plot and Meta types have no defaults, so every key they declare must
 * be present in the JSON.
 */
package br.com.dortetia.gltokens.models.livecoinwatch

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LCWCoin(
    var codes: List<String> = listOf(),
    var currency: String = "",
    @SerialName("data")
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
    companion object

    @Serializable
    class Filters

    @Serializable
    class Data {
        companion object

        var age: Int = 0
        var askTotal: Int = 0
        var bidTotal: Int = 0
        var book: List<List<Double>> = listOf()
        var cap: Long = 0
        var categories: List<String> = listOf()
        var circulating: Long = 0
        var code: String = ""
        var color: String = ""
        var created: String = ""
        /**
         * Inside Data, the name Delta resolves to the nested Data.Delta (day, hour, month and so
         * on), not to LCWCoin.Delta.
         */
        var delta: Delta = Delta()
        var exchanges: Int = 0
        /**
         * This resolves to Data.Extremes, not to the flat LCWCoin.Extremes with monthHigh and the
         * other range fields.
         */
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
        /**
         * This resolves to Data.Plot, whose series are Int lists, not to LCWCoin.Plot.
         */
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

        @Serializable
        data class Delta(
            var day: Double                   = 0.0,
            var hour: Double                  = 0.0,
            var month: Double                 = 0.0,
            var quarter: Double               = 0.0,
            var second: Double                = 0.0,
            var week: Double                  = 0.0,
            var year: Double                  = 0.0
        )

        /**
         * This is a plain class, not a data class, so equals compares it by reference.
         */
        @Serializable
        class Extremes(var all: All = All(), var day: Day = Day()) {

            /**
             * All and Day each declare their own Max and Min. These have the same fields but are
             * distinct types, so an All.Max cannot be passed where a Day.Max is expected.
             */
            @Serializable
            data class All(
                var max: Max = Max(),
                var min: Min = Min(),
            ) {
                @Serializable
                data class Max(
                    var date: String = "",
                    var usd: Double = 0.0,
                )

                @Serializable
                data class Min(
                    var date: String = "",
                    var usd: Double = 0.0,
                )
            }

            @Serializable
            data class Day(
                var max: Max = Max(),
                var min: Min = Min()
            ) {
                @Serializable
                data class Max(
                    var date: String = "",
                    var usd: Double = 0.0
                )

                @Serializable
                data class Min(
                    var date: String = "",
                    var usd: Double = 0.0
                )
            }
        }

        @Serializable
        data class Plot(var day: List<Int> = listOf(), var month: List<Int> = listOf(), var quarter: List<Int> = listOf(), var week: List<Int> = listOf())
    }

    /**
     * Every field is required and non-null.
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


    /**
     * Unlike Data.Extremes, this is a flat data class with no defaults, so a missing key makes
     * decoding fail.
     */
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
     * The four lists are decoded on their own, and nothing checks that dates, momentum, rate and
     * volume have matching lengths.
     */
    @Serializable
    data class Plot(
        val dates: List<String>,
        val momentum: List<Double>,
        val rate: List<Double>,
        val volume: List<Long>
    )

    /**
     * cacheStamp, cached and endpoint are all required, since none of them has a default.
     */
    @Serializable
    data class Meta(
        val cacheStamp: Long,
        val cached: Boolean,
        val endpoint: String
    )
}
