/*
 * Rebuilds the wallet summary from the token transfer events already held by the presenter. For
 * each transfer it fetches the transaction page, parses it with Jsoup for the closing price and
 * the highest-value transfer, and adds COIN, USD and BNB amounts to the purchase or sale totals by
 * direction. It then values holdings and earnings with the App().cotation rates and writes them to
 * App().wallet and App().walletAux. The presenter's tokenTransferEvent, wallet and walletAux must
 * be filled before the call. Each run also overwrites settings.previousCOINAmount, so the increase
 * it reports is measured against the previous call.
 */
package br.com.dortetia.gltokens.mvp

import br.com.dortetia.gltokens.app.App
import br.com.dortetia.gltokens.extensions.tlc
import br.com.dortetia.gltokens.extensions.tryDouble
import br.com.dortetia.gltokens.models.Transfer
import org.jsoup.Jsoup

suspend fun Presenter.retrieveWalletInfo(listener: (Int)->Unit) {
    // The loop below only adds to the purchase and sale totals, so they are cleared first; without
    // this, a repeat call would add onto the previous run's sums.
    App().wallet.transaction.clear()

    // The first event's timestamp in seconds becomes milliseconds, for example 1000 becomes
    // 1000000; an empty result list or an unparsable value gives 0.
    App().wallet.transaction.first = try {
        tokenTransferEvent.result[0].timeStamp.toLong() * 1000
    } catch (e: Exception) { 0L }

    // The listener is given the number of transfers before the loop starts, and the loop makes one
    // transaction request per transfer.
    listener(tokenTransferEvent.result.size)

    tokenTransferEvent.result.forEach { tokenTransfer ->
        val internalCOIN = tokenTransfer.value.toDouble() / oneBillion

        // The fetched page is read back from the presenter's transaction field; if it is empty,
        // the transfer adds nothing to either total.
        model.retrieveTransaction(tokenTransfer.hash)
        if (transaction.isNotEmpty()) {
            val html = Jsoup.parse(transaction)
            // Every non-digit is stripped and the result divided by 100, so "$312.45" becomes
            // 31245 and then 312.45.
            val closingPrice = html.select("#ContentPlaceHolder1_spanClosingPrice").text().replace("[^\\d]".toRegex(), "").tryDouble() / 100

            val transfers = html.select("#wrapperContent > li")
            val listTransfers = mutableListOf<Transfer>()
            // A default Transfer is added first so that listTransfers[0] exists even when the page
            // has no transfer rows.
            listTransfers.add(Transfer())
            transfers.forEach {
                val transfer = it.text().replace(",", "").tlc()
                // After commas are removed and tlc is applied, the first 0x hex run is taken as
                // the sender and the second as the receiver; if one is missing, it becomes an
                // empty string.
                val from = "0x[0-9a-f]+".toRegex().find(transfer)?.value ?: ""
                val to = "0x[0-9a-f]+".toRegex().findAll(transfer).elementAtOrNull(1)?.value ?: ""
                val amountCOIN = " \\d+ ".toRegex().find(transfer)?.value ?: "0.0"
                val amountCOINInDouble = amountCOIN.trim().tryDouble()
                // This is parsed the same way as the closing price, for example "$12.34" becomes
                // 1234 and then 12.34.
                val amountUSD = "\\$\\d+\\.\\d\\d?".toRegex().find(transfer)?.value ?: "0.0"
                val amountUSDInDouble = amountUSD.replace("[^\\d]".toRegex(), "").tryDouble() / 100
                listTransfers.add(Transfer(from, to, amountCOINInDouble, amountUSDInDouble))
            }

            // the transfer with the highest USD value comes first
            when {
                (listTransfers.size > 1) -> listTransfers.sortWith(compareByDescending<Transfer> { it.amountUSD })
            }

            // Only the top transfer after sorting is used: its USD value, and its BNB value
            // derived by dividing by the closing price.
            val internalBNB = listTransfers[0].amountUSD / closingPrice
            val internalUSD = listTransfers[0].amountUSD
            // Transfers from a wallet to itself are ignored.
            if (tokenTransfer.from != tokenTransfer.to) {
                when {
                    (tokenTransfer.to == App().settings.currentWallet.address.tlc()) -> {
                        App().wallet.transaction.amountPurchasedCOIN += internalCOIN
                        App().wallet.transaction.amountPurchasedUSD  += internalUSD
                        App().wallet.transaction.amountPurchasedBNB  += internalBNB
                    }
                    else -> {
                        App().wallet.transaction.amountSoldCOIN += internalCOIN
                        App().wallet.transaction.amountSoldUSD  += internalUSD
                        App().wallet.transaction.amountSoldBNB  += internalBNB
                    }
                }
            }
        }
    }

    App().wallet.transaction.amountPurchasedBRL = App().wallet.transaction.amountPurchasedUSD * App().cotation.oneUSDInBRL
    App().wallet.transaction.amountSoldBRL      = App().wallet.transaction.amountSoldUSD * App().cotation.oneUSDInBRL

    App().wallet.amountCOIN           = wallet.amountCOIN
    // Only growth is reported: with a previous amount of 100, a balance of 130 gives 30, while a
    // balance of 90 gives 0.
    App().wallet.amountCOINIncreased  = if (wallet.amountCOIN > App().settings.previousCOINAmount.tryDouble())
                                          wallet.amountCOIN - App().settings.previousCOINAmount.tryDouble()
                                      else
                                          0.0
    App().settings.previousCOINAmount = wallet.amountCOIN.toString()
    App().wallet.amountBNB  = wallet.amountCOIN * App().cotation.oneCOINInBNB
    App().wallet.amountUSD  = wallet.amountCOIN * App().cotation.oneCOINInUSD
    App().wallet.amountBRL  = wallet.amountCOIN * App().cotation.oneCOINInBRL

    // Earned means holdings beyond net purchases: holding 120 after buying 100 and selling 10
    // gives 120 - 90 = 30.
    App().wallet.amountCOINEarned   = App().wallet.amountCOIN - (App().wallet.transaction.amountPurchasedCOIN - App().wallet.transaction.amountSoldCOIN)
    // Dividing by getAmountDays is guarded, so a zero-day span gives 0 instead of a division by
    // zero.
    App().wallet.averageCOINEarned  = if (App().wallet.transaction.getAmountDays() > 0) App().wallet.amountCOINEarned / App().wallet.transaction.getAmountDays() else 0.0
    App().wallet.amountBRLEarned  = App().wallet.amountCOINEarned * App().cotation.oneCOINInBRL
    App().wallet.amountUSDEarned  = App().wallet.amountCOINEarned * App().cotation.oneCOINInUSD
    App().wallet.amountBNBEarned  = App().wallet.amountCOINEarned * App().cotation.oneCOINInBNB
    App().wallet.averageBRLEarned = App().wallet.averageCOINEarned * App().cotation.oneCOINInBRL
    App().wallet.averageUSDEarned = App().wallet.averageCOINEarned * App().cotation.oneCOINInUSD
    App().wallet.averageBNBEarned = App().wallet.averageCOINEarned * App().cotation.oneCOINInBNB

    App().wallet.amountMultiplier = 1.0

    // The auxiliary balance is valued with the same per-COIN rates as the main wallet.
    App().walletAux.amountCOIN = walletAux.amountCOIN
    App().walletAux.amountBNB  = walletAux.amountCOIN * App().cotation.oneCOINInBNB
    App().walletAux.amountUSD  = walletAux.amountCOIN * App().cotation.oneCOINInUSD
    App().walletAux.amountBRL  = walletAux.amountCOIN * App().cotation.oneCOINInBRL
}
