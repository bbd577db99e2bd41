/*
 * Holds a decoded fiat exchange-rate response, a list of source-to-target rates plus a status
 * block, with snake_case keys mapped by @SerialName.
 */
package br.com.dortetia.gltokens.models.cryptocom

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class CCFiatRates(
	@SerialName("data")
	var dataList: List<Data> = listOf(),
	var status: Status = Status()
) {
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
		@Transient
		var errorMessage: String = String(),
		@SerialName("last_updated")
		var lastUpdated: String = "",
		var timestamp: String = ""
	)
}
