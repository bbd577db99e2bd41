/*
 * Holds a price response decoded with kotlinx.serialization: a status code, a message, and a
 * payload read from the JSON "data" key.
 */
package br.com.dortetia.gltokens.models.cointiger

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing JSON key decodes to an empty string or an empty Data
 * instead of an error.
 */
@Serializable
internal data class CTPrice(
    var code: String = "",
    var msg: String = "",
    @SerialName(value = "data")
    var result: Data = Data()
) {
    /**
     * The coin names and the price all stay strings, so any numeric parsing is left to the caller.
     */
    @Serializable
    data class Data(
        var gainCoin: String = "",
        var payCoin: String = "",
        var price: String = ""
    )
}
