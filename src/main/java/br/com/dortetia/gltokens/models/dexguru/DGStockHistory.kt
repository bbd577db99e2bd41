/*
 * Holds one serialized payload as plain mutable fields, decoded by kotlinx.serialization, with no
 * logic of its own.
 */
package br.com.dortetia.gltokens.models.dexguru

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the input decode to empty lists or zero
 * rather than failing; only priceScale is read under a different key name.
 */
@Serializable
data class DGStockHistory(var c: List<Double> = emptyList(),
                          var h: List<Double> = emptyList(),
                          var l: List<Double> = emptyList(),
                          var o: List<Double> = emptyList(),
                          @SerialName("price_scale")
                          var priceScale: Long = 0,
                          var s: String = "",
                          var t: List<Int> = emptyList(),
                          var v: List<Double> = emptyList())
