/*
 * Suspending helper that passes the current contract address to the model's DexGuru price
 * retrieval.
 */
package br.com.dortetia.gltokens.mvp

import br.com.dortetia.gltokens.app.App

suspend fun fetchDexGuruPrice(presenter: Presenter) {
    val address = App().settings.currentContract.address
    presenter.model.retrieveDexGuru(address)
}
