/*
 * Suspending helper that passes the current contract address and the start and end bounds to the
 * model's DexGuru history retrieval.
 */
package br.com.dortetia.gltokens.mvp

import br.com.dortetia.gltokens.app.App

suspend fun fetchDexGuruHistory(presenter: Presenter, startDate: Long, endDate: Long) {
    val address = App().settings.currentContract.address
    presenter.model.retrieveDexguruHistory(address, startDate, endDate)
}
