/*
 * Mutable data class holding one amount each for coin, BRL, USD and BNB, all defaulting to 0.0.
 */
package br.com.dortetia.gltokens.models

data class Coins(
    var coin: Double = 0.0,
    var brl: Double = 0.0,
    var usd: Double = 0.0,
    var bnb: Double = 0.0
)
