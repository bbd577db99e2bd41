/*
 * Holds a serializable price snapshot; most figures stay strings, with only the trades count and
 * vwap typed as numbers.
 */
package br.com.dortetia.gltokens.models.brasilbitcoin

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding still works when a key is missing.
 */
@Serializable
data class BBPrice(
    var buy: String = "",
    var last: String = "",
    var max: String = "",
    var min: String = "",
    var money: String = "",
    var open: String = "",
    var sell: String = "",
    var trade: String = "",
    var trades: Int = 0,
    var vol: String = "",
    var vwap: Double = 0.0,
)
