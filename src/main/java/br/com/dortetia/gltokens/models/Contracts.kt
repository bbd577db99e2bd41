/*
 * Serializable model for a versioned, mutable list of entries; defaults on every field let
 * decoding succeed when keys are absent.
 */
package br.com.dortetia.gltokens.models

import kotlinx.serialization.Serializable

@Serializable
data class Contracts(
    var list: MutableList<Item> = ArrayList(),
    var version: Int = 0
) {
    /**
     * Entries missing the active key decode as active.
     */
    @Serializable
    data class Item(
        var active: Boolean = true,
        var address: String = "",
        var dead: String = "",
        var liquidPool: String = "",
        var name: String = "",
        var symbol: String = ""
    )
}
