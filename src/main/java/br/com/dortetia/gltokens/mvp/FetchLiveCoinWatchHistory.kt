/*
 * Suspending helper that forwards the start and end bounds to the model's LiveCoinWatch history
 * retrieval.
 */
package br.com.dortetia.gltokens.mvp

suspend fun fetchLiveCoinWatchHistory(presenter: Presenter, start: Long, end: Long) {
        presenter.model.retrieveLiveCoinWatchHistory(start, end)
}
