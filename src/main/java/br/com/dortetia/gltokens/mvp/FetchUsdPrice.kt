/*
 * Suspending helper that has the presenter's model retrieve the USD price.
 */
package br.com.dortetia.gltokens.mvp

suspend fun fetchUsdPrice(presenter: Presenter) {
    presenter.model.retrieveUSDPrice()
}
