/*
 * Suspends until the model call returns, passing only the current contract's address.
 */
package br.com.dortetia.gltokens.mvp

import br.com.dortetia.gltokens.app.App

internal suspend fun Presenter.loadCoinTotalSupply() {
    val address = App().settings.currentContract.address
    model.retrieveCoinTotalSupply(address)
}
