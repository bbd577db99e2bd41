/*
 * Formats one exchange's USD price for display, in USD and BRL, per coin and for the wallet's
 * whole holding.
 */
package br.com.dortetia.gltokens.models

import br.com.dortetia.gltokens.app.App
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

class ExchangeInfo(
    var data: ExchangeData = ExchangeData(),
    var amountPrice: Double = 0.0,
    var dollarToday: Double = 0.0
) {
    /**
     * Calls App() on each read for the wallet's pattern and culture, so every read formats current
     * values.
     */
    val priceUSD: String
        get() = "US$ " + DecimalFormat(App().wallet.pattern12d, DecimalFormatSymbols(App().wallet.culture)).format(
            amountPrice
        )

    /**
     * The holding's total in USD; amountPrice 2.0 with amountCOIN 10 formats 20 using pattern02d.
     */
    val priceUSDProfit: String
        get() = "US$ " + DecimalFormat(App().wallet.pattern02d, DecimalFormatSymbols(App().wallet.culture)).format(amountPrice * App().wallet.amountCOIN)

    /**
     * Converts amountPrice to BRL through cotation.oneUSDInBRL, e.g. 2.0 × 5.0 formats 10.
     */
    val priceBRL: String
        get() = "R$ " + DecimalFormat(App().wallet.pattern12d, DecimalFormatSymbols(App().wallet.culture)).format(
            amountPrice * App().cotation.oneUSDInBRL
        )

    /**
     * Combines both factors: 2.0 × 5.0 × 10 coins formats 100.
     */
    val priceBRLProfit: String
        get() = "R$ ${DecimalFormat(App().wallet.pattern02d, DecimalFormatSymbols(App().wallet.culture)).format(amountPrice * App().cotation.oneUSDInBRL * App().wallet.amountCOIN)}"
}
