/*
 * Suspends until the model call returns, given the current contract's address and dead value.
 */
package br.com.dortetia.gltokens.mvp

import br.com.dortetia.gltokens.app.App

internal suspend fun Presenter.loadCoinHolders() {
    val address = App().settings.currentContract.address
    val dead = App().settings.currentContract.dead
    model.retrieveCoinHolders(address, dead)
}
