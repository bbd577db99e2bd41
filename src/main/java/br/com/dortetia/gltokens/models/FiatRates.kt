/*
 * Decodes a fiat exchange-rate JSON response with kotlinx.serialization into a list of
 * source-to-target rates plus a status block carrying an error code and message.
 */
package br.com.dortetia.gltokens.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key decodes to an empty or zero value instead of
 * failing.
 */
@Serializable
data class FiatRates(

    @SerialName("data")
    var dataList : List<Data> = emptyList(),
    var status: Status = Status()
){

    /**
     * A missing exchange_rate reads as 0.0, so zero cannot be told apart from absent.
     */
    @Serializable
    data class Data(
        @SerialName("exchange_rate")
        var exchangeRate: Double = 0.0,
        var source: String = "",
        var target: String = ""
    )

    @Serializable
    data class Status(
        var elapsed: Int = 0,
        @SerialName("error_code")
        var errorCode: Int = 0,
        @SerialName("error_message")
        var errorMessage: String = "",
        @SerialName("last_updated")
        var lastUpdated: String = "",
        var timestamp: String = ""
    )
}
