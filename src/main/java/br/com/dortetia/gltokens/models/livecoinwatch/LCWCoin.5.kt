package br.com.dortetia.gltokens.models.livecoinwatch

import kotlinx.serialization.Serializable

@Serializable
class LCWCoin {

    @Serializable
    class Data {
        /**
         * Without a default this field is required when decoding, though private: input lacking
         * "delta" fails rather than leaving it uninitialized.
         */
        private lateinit var delta: Delta

        /**
         * A missing period decodes as 0.0, indistinguishable from a real zero.
         */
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

        @Serializable
        data class Extremes(
            var all: All                = All(),
            var day: Day                = Day()
        ) {

            @Serializable
            data class All(
                var max: Max        = Max(),
                var min: Min        = Min()
            )
        }
    }
}
