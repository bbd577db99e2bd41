package br.com.dortetia.gltokens.models.livecoinwatch

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization can decode a payload that omits any
 * field; absent text becomes empty and absent numbers become zero.
 */
@Serializable
data class LCWCoin(

    var name: String = "",
    var code: String = "",
    var rank: Int = 0,
    var age: Int = 0,

    var color: String = "",
    var png32: String = "",
    var png64: String = "",
    var webp32: String = "",
    var webp64: String = "",

    val data: Data = Data(),

) {
    @Serializable
    class Data {

        // Overall and daily high/low values
        @Serializable
        class Extremes {

            /**
             * All and Day each declare their own Max and Min, so All.Max and Day.Max are separate
             * types and can't be assigned to each other.
             */
            @Serializable
            data class All(
                var max: Max = Max(),
                var min: Min = Min(),
            ) {
                /**
                 * A missing extreme decodes as 0.0 with an empty date, not as null.
                 */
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
            class Day(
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
        }

    }
}
