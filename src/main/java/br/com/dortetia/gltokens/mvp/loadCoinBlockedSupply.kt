package br.com.dortetia.gltokens.mvp

import br.com.dortetia.gltokens.app.App

/**
 * Suspends until the model call returns; the current contract address, read at call time, is both
 * the contract and the holder.
 */
internal suspend  fun Presenter.loadCoinBlockedSupply() {
    val address = App().settings.currentContract.address
    model.retrieveCoinBlockedSupply(address, address)
}
