/*
 * Plain holder for one earnings row of text values, colour and icon.
 */
package br.com.dortetia.gltokens.models

class Earned(
    val title: String = "",
    val value: String = "",
    val brl: String = "",
    val usd: String = "",
    val bnb: String = "",
    val color: Int = -1,
    val icon: Int = -1
) {
}
