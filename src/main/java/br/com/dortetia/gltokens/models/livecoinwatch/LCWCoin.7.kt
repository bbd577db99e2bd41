package br.com.dortetia.gltokens.models.livecoinwatch

import kotlinx.serialization.Serializable

@Serializable
class LCWCoin {
    @Serializable
    class Data {
        @Serializable
        class Extremes {
            /**
             * Every field has a default, so kotlinx.serialization fills absent keys with empty
             * dates and 0.0 instead of failing.
             */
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
    }
}
