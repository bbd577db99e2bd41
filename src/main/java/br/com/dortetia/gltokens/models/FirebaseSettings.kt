/*
 * Serializable settings record; its defaults fill fields that the decoded input lacks.
 */
package br.com.dortetia.gltokens.models

import kotlinx.serialization.Serializable

@Serializable
data class FirebaseSettings (
    var mainnet: Int = 0,
    var ads: Boolean = true,
    var published: Boolean = true
)
