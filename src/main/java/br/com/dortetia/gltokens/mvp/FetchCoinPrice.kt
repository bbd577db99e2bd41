/*
 * Suspending helper that has the presenter's model retrieve the COIN price.
 */
package br.com.dortetia.gltokens.mvp

suspend fun fetchCoinPrice(presenter: Presenter) {
    presenter.model.retrieveCOINPrice()
}
