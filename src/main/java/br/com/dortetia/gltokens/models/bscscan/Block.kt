/*
 * Serializable data holder for message, result and status strings, each defaulting to empty.
 */
package br.com.dortetia.gltokens.models.bscscan

import kotlinx.serialization.Serializable

@Serializable
data class Block(
    var message: String = "",
    var result: String = "",
    var status: String = ""
)
