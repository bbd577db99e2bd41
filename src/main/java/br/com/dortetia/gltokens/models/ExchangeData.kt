/*
 * Mutable record naming an exchange, its icons and its link.
 */
package br.com.dortetia.gltokens.models

class ExchangeData(
    var name: String = "",
    var favIcon: Int = 0,
    var icon: Int = 0,
    var url: String = "",
)
