/*
 * Fetches the current wallet's balance for the current contract, and also a fixed second address's
 * balance when the symbol contains LIGHT, LGHT, LIHT or LHT.
 */
package br.com.dortetia.gltokens.mvp

import br.com.dortetia.gltokens.app.App

suspend fun Presenter.retrieveWalletContracts() {
    model.retrieveWallet(App().settings.currentContract.address, App().settings.currentWallet.address)
    if ("LI?G?HT".toRegex().containsMatchIn(App().settings.currentContract.symbol)) { model.retrieveWalletAux(App().settings.currentContract.address, "0x0BFb35fC22A0a660ad5e38d487d63B91a82cBC10") }
}
