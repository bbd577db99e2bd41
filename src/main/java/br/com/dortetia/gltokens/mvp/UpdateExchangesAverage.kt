/*
 * Rebuilds App().exchanges from the presenter's list, sorts it by amountPrice from highest to
 * lowest, and puts an AVERAGE entry at index 0.
 */
package br.com.dortetia.gltokens.mvp

import br.com.dortetia.gltokens.app.App
import br.com.dortetia.gltokens.enums.Exchanges
import br.com.dortetia.gltokens.models.ExchangeInfo

fun updateExchangesAverage(presenter: Presenter) {
    App().exchanges.clear()
    App().exchanges.addAll(presenter.exchanges)
    App().exchanges.sortByDescending { it.amountPrice }
    // The average is taken before AVERAGE is inserted, so it leaves itself out; an empty list
    // gives NaN.
    val avg: Double = App().exchanges.map { it.amountPrice }.average()
    App().exchanges.add(0, ExchangeInfo(Exchanges.AVERAGE, avg))
}
