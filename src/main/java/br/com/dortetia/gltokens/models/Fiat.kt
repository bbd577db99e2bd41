/*
 * Plain holder for one exchange's price row as display strings.
 */
package br.com.dortetia.gltokens.models

class Fiat(
    val exchange: String = "",
    val price: String = "",
    val brl: String = "",
    val usd: String = "",
    val bnb: String = "",
) {
}
