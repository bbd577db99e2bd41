/*
 * Immutable holder of title, brl, usd and bnb strings and an Int icon.
 */
package br.com.dortetia.gltokens.models

class Unity(
        val title: String = "",
        val brl: String = "",
        val usd: String = "",
        val bnb: String = "",
        val icon: Int = 0
)
