/*
 * Suspends until the model call returns, using the current contract's address and dead value.
 */
package br.com.dortetia.gltokens.mvp

import br.com.dortetia.gltokens.app.App

internal suspend fun Presenter.loadCoinDeadSupply() {
    val address = App().settings.currentContract.address
    val dead = App().settings.currentContract.dead
    model.retrieveCoinDeadSupply(address, dead)
}
