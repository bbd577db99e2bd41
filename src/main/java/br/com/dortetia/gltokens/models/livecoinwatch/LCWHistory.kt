package br.com.dortetia.gltokens.models.livecoinwatch

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each default applies when its JSON key is absent, so a missing "data" decodes as an empty list.
 */
@Serializable
data class LCWHistory(
    @SerialName("coin")
    var coin: String = "",
    @SerialName("data")
    var dataList: List<Data> = emptyList(),
    @SerialName("success")
    var success: Boolean = false
) {
    /**
     * Cap and volume decode as Double, so large and fractional JSON numbers both fit.
     */
    @Serializable
    data class Data(
        @SerialName("cap")
        var cap: Double = 0.0,
        @SerialName("date")
        var date: Long = 0,
        @SerialName("rate")
        var rate: Double = 0.0,
        @SerialName("volume")
        var volume: Double = 0.0
    )
}
