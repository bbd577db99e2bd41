/*
 * Immutable holder of three amounts, in COIN, USD and BNB, each defaulting to 0.0.
 */
package br.com.dortetia.gltokens.models

class AddressInfo(
    val amountCOIN: Double = 0.0,
    val amountUSD: Double = 0.0,
    val amountBNB: Double = 0.0
)
