/*
 * Models a Coinbase asset price response for kotlinx.serialization: CBAsset wraps one Data object
 * holding the base asset, quote currency, price scale and a Prices block. Every property has a
 * default, so a missing JSON key decodes to an empty string, zero or empty object. Of the price
 * fields, only Prices.latest is read from or written to JSON. The per-period histories and
 * LatestPrice are @Transient, so they keep their defaults after decoding unless other code assigns
 * them.
 */
package br.com.dortetia.gltokens.models.coinbase

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class CBAsset(
    @SerialName("data")
    var data: Data = Data()
) {

    @Serializable
    data class Data(
        var base: String = "",
        @SerialName("base_id")
        var baseId: String = "",
        var currency: String = "",
        var prices: Prices = Prices(),
        @SerialName("unit_price_scale")
        var unitPriceScale: Int = 0
    ) {

        @Serializable
        data class Prices(
            var latest: String = "",
            // Latest price

            // Not part of the serialized form
            @Transient
            var all: All = All(),
            @Transient
            var day: Day = Day(),
            @Transient
            var hour: Hour = Hour(),
            @Transient
            var latestPrice: LatestPrice = LatestPrice(),
            @Transient
            var month: Month = Month(),
            @Transient
            var week: Week = Week(),
            @Transient
            var year: Year = Year()
        ) {

            data class LatestPrice(
                var amount: Amount = Amount(),
                var percentChange: PercentChange = PercentChange(),
                var timestamp: String = ""
            ) {

                /**
                 * Holds one percentage per period, matching the All to Year classes below.
                 */
                data class PercentChange(
                    var all: Double = 0.0,
                    var day: Double = 0.0,
                    var hour: Double = 0.0,
                    var month: Double = 0.0,
                    var week: Double = 0.0,
                    var year: Double = 0.0
                )

                data class Amount(
                    var amount: String = "",
                    var currency: String = "",
                    var scale: String = ""
                )
            }

            data class All(
                var percentChange: Double = 0.0,
                var prices: List<List<Any>> = listOf()
            )

            data class Day(
                var percentChange: Double = 0.0,
                var prices: List<List<Any>> = listOf()
            )

            data class Hour(
                var percentChange: Double = 0.0,
                var prices: List<List<Any>> = listOf()
            )

            data class Month(
                var percentChange: Double = 0.0,
                var prices: List<List<Any>> = listOf()
            )

            data class Week(
                var percentChange: Double = 0.0,
                var prices: List<List<Any>> = listOf()
            )

            data class Year(
                @SerialName("percent_change")
                var percentChange: Double = 0.0,
                @SerialName("prices")
                var prices: List<List<Any>> = listOf()
            )
        }
    }
}
