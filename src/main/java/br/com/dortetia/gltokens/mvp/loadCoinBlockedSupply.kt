package br.com.dortetia.gltokens.mvp

import br.com.dortetia.gltokens.app.App

/**
 * Suspends until the model call returns; both arguments are read from settings at call time.
 */
internal suspend  fun Presenter.loadCoinBlockedSupply() {
    val address = App().settings.currentContract.address
    val address1 = App().settings.currentContract.address
    model.retrieveCoinBlockedSupply(address, address1)
}
