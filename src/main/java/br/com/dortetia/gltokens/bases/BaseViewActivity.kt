/*
 * Base activity declaring no-op callbacks that subclasses override to receive retrieval and
 * price-update notifications, each carrying a message string.
 */
package br.com.dortetia.gltokens.bases

import br.com.dortetia.gltokens.ui.AppCompatParentActivity

open class BaseViewActivity : AppCompatParentActivity() {
    open fun onAfterRetrieveTokenInfo(message: String = "") {}
    open fun onAfterRetrieveExchangesPrice(message: String = "") {}
    open fun onAfterRetrieveLiveCoinWatchHistory(message: String = "") {}
    open fun onAfterRetrieveCotations(message: String = "") {}
    /**
     * Unlike the other callbacks, this one has no default message, so callers must pass one.
     */
    open fun onAfterRetrieveDexGuruHistory(message: String) {}
    open fun updateCOINPrice(message: String = "") {}
    open fun updateUSDPrice(message: String = "") {}
    open fun updateBNBPrice(message: String = "") {}
    open fun onAfterRetrieveWalletInfo(message: String = "") {}
    open fun updateWalletTransactions(message: String = "") {}
}
