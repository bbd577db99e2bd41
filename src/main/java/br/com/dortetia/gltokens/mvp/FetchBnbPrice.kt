/*
 * Suspending helper that has the presenter's model retrieve the BNB price.
 */
package br.com.dortetia.gltokens.mvp

suspend fun fetchBnbPrice(presenter: Presenter) {
    presenter.model.retrieveBNBPrice()
}
