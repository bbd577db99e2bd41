package br.com.dortetia.gltokens.models.livecoinwatch

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the payload decode to empty or zero values.
 */
@Serializable
class LCWCoin(
    val codes: List<String> = emptyList(),
    val currency: String = "",
    val data: List<Data> = emptyList(),
    val extra: List<String> = emptyList(),
    val filters: Filters = Filters(),
    val limit: Int = 0,
    val offset: Int = 0,
    val only: List<String> = emptyList(),
    val order: String = "",
    val sort: String = "",
    val success: Boolean = false,
    val total: Int = 0
) {

    /**
     * Declares no properties, so it always encodes as an empty object.
     */
    @Serializable
    class Filters
}
