/*
 * Read-only transfer record: sender, receiver, and amounts in coin and USD.
 */
package br.com.dortetia.gltokens.models

class Transfer(
        val from: String = "",
        val to: String = "",
        val amountCOIN: Double = 0.0,
        val amountUSD: Double = 0.0

)
