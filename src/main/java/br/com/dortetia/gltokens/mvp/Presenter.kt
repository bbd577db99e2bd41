/*
 * Loads market, token and wallet data in the background and hands results to the activity. Each
 * retrieve method launches a coroutine and runs its fetches concurrently on the IO dispatcher.
 * After all fetches finish, the Model stores or applies the results. Fetch helpers and the Model
 * receive this presenter and exchange data through its public mutable fields. Any exception is
 * reported to crash reporting and its text goes into message, which the matching activity callback
 * receives.
 */
package br.com.dortetia.gltokens.mvp

import br.com.dortetia.gltokens.app.App
import br.com.dortetia.gltokens.bases.BasePresenter
import br.com.dortetia.gltokens.extensions.getHours
import br.com.dortetia.gltokens.models.CotationInfo
import br.com.dortetia.gltokens.models.ExchangeInfo
import br.com.dortetia.gltokens.models.TokenInfo
import br.com.dortetia.gltokens.models.Wallet
import br.com.dortetia.gltokens.models.bscscan.TokenTransferEvent
import br.com.dortetia.gltokens.models.dexguru.DGStockHistory
import br.com.dortetia.gltokens.models.livecoinwatch.LCWHistory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Presenter: BasePresenter() {

    var message = ""
    /**
     * The Model gets this presenter so it can read the fields that the fetches fill in.
     */
    var model: Model = Model(this)

    var cotation = CotationInfo()
    var token = TokenInfo()
    var wallet = Wallet()
    var walletAux = Wallet()
    var tokenTransferEvent = TokenTransferEvent()

    var transaction = ""
    var blockStart: Long = 0
    var blockEnd: Long = 0

    var exchanges: MutableList<ExchangeInfo> = mutableListOf()

    var livecoinwatchHistory: MutableList<LCWHistory.Data> = mutableListOf()
    var dexguruHistory = DGStockHistory()

    var oneBillion = 1_000_000_000

    fun retrieveCotations() = launch {

        try {

            val job0 = async(Dispatchers.IO) { fetchUsdPrice(this@Presenter) }
            val job1 = async(Dispatchers.IO) { fetchBnbPrice(this@Presenter) }
            val job2 = async(Dispatchers.IO) { fetchCoinPrice(this@Presenter) }
            val job3 = async(Dispatchers.IO) { fetchCoinPriceAtBsc(this@Presenter) }

            // Awaiting rethrows a failed job's exception, so one failure jumps straight to catch
            // and the store step is skipped.
            job0.await(); job1.await(); job2.await(); job3.await()

            // Storing waits for all four fetches because the Model reads the cotation fields they
            // populate.
            withContext(Dispatchers.IO) {
                model.storeCotations(this@Presenter)
            }
        }
        catch (e: Exception) {
            App().crashlytics.recordException(e)
            // The message is replaced, not appended, and prefixed with an HTML line break before
            // the activity displays it.
            message = "<br>${e.message}"
        }
        finally {

            // This runs in finally, so the callback fires on both success and failure; it is
            // skipped when no activity is attached.
            activity?.onAfterRetrieveCotations(message)
        }
    }

    fun retrieveWalletInfo(listener: (Int) -> Unit = {}) = launch {

        try {

            val job0 = async(Dispatchers.IO) { retrieveWalletContracts() }
            val job1 = async(Dispatchers.IO) { retrieveWalletTransactions() }

            job0.await(); job1.await()

            withContext(Dispatchers.IO) {
                // The listener is passed on to the Model, which decides when and with what integer
                // it is called.
                model.applyWalletInfo(this@Presenter, listener)
            }
        }
        catch (e: Exception) {
            App().crashlytics.recordException(e)
            message = "<br>${e.message}"
        }
        finally {

            activity?.onAfterRetrieveWalletInfo(message)
        }
    }

    fun retrieveTokenInfo() = launch {

        try {

            val job0 = async(Dispatchers.IO) { loadCoinTotalSupply() }
            val job1 = async(Dispatchers.IO) { loadCoinDeadSupply() }
            val job2 = async(Dispatchers.IO) { loadCoinBlockedSupply() }
            val job3 = async(Dispatchers.IO) { loadCoinHolders() }

            job0.await(); job1.await(); job2.await(); job3.await()

            withContext(Dispatchers.IO) {
                model.storeTokenInfo(this@Presenter)
            }
        }
        catch (e: Exception) {
            App().crashlytics.recordException(e)
            message = "<br>${e.message}"
        }
        finally {

            activity?.onAfterRetrieveTokenInfo(message)
        }
    }

    fun retrieveExchangesPrice() = launch {

        try {

            // The list is emptied before the fetch, so each call starts with no exchange entries.
            exchanges.clear()

            val job2 = async(Dispatchers.IO) { fetchDexGuruPrice(this@Presenter) }

            job2.await()

            withContext(Dispatchers.IO) {
                model.storeExchanges(this@Presenter)
            }
        }
        catch (e: Exception) {
            App().crashlytics.recordException(e)
            message = "<br>${e.message}"
        }
        finally {

            activity?.onAfterRetrieveExchangesPrice(message)
        }
    }

    fun retrieveDexGuruHistory() = launch {

        try {
            // DexGuru takes its range in seconds, so both ends are derived from the millisecond
            // clock and divided by 1000.
            val now = System.currentTimeMillis()
            val end = now / 1000
            val timerange = 6 //hours
            // getHours is subtracted before dividing by 1000, so its result is treated as
            // milliseconds and the window covers the last six hours.
            val start = (now - getHours(timerange)) / 1000

            val job0 = async(Dispatchers.IO) { fetchDexGuruHistory(this@Presenter, start, end) }
            job0.await()
        }
        catch (e: Exception) {
            App().crashlytics.recordException(e)
            message = "<br>${e.message}"
        }
        finally {

            activity?.onAfterRetrieveDexGuruHistory(message)
        }
    }

    fun retrieveLiveCoinWatchHistory() = launch {

        try {
            // Unlike the DexGuru range, this range stays in milliseconds and spans the last four
            // hours.
            val end = System.currentTimeMillis()
            val timerange = 4 //hours
            val start = end - getHours(timerange)

            val job0 = async(Dispatchers.IO) { fetchLiveCoinWatchHistory(this@Presenter, start, end) }
            job0.await()
        }
        catch (e: Exception) {
            App().crashlytics.recordException(e)
            message = "<br>${e.message}"
        }
        finally {

            activity?.onAfterRetrieveLiveCoinWatchHistory(message)
        }
    }
}
