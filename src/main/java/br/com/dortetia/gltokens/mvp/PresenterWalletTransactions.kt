/*
 * Asks the model to load transactions for the current contract and wallet addresses.
 */
package br.com.dortetia.gltokens.mvp

import br.com.dortetia.gltokens.app.App

suspend fun Presenter.retrieveWalletTransactions() {
    model.retrieveWalletTransactions(App().settings.currentContract.address, App().settings.currentWallet.address)
}
