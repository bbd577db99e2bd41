/*
 * Suspending helper that asks the presenter's model for the COIN price at BSC.
 */
package br.com.dortetia.gltokens.mvp

suspend fun fetchCoinPriceAtBsc(presenter: Presenter) {
    presenter.model.retrieveCOINPriceAtBSC()
}
