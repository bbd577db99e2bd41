/*
 * Implements each network fetch by building a request and handing it to Requester. A request is
 * either a plain GET on a Urls template filled with String.format, or a JSON-RPC call that pairs a
 * call-data string with a contract address. Several fetches read the current contract from App
 * settings, so their result depends on that setting at call time. Responses come back raw, except
 * the holders count, which is scraped out of an HTML page.
 */
package br.com.dortetia.gltokens.mvp.data

import br.com.dortetia.gltokens.app.App
import br.com.dortetia.gltokens.enums.CoinType
import br.com.dortetia.gltokens.models.Requester
import br.com.dortetia.gltokens.models.Urls
import org.jsoup.Jsoup

class NetworkImpl : Network {

    /**
     * Picks one source per CoinType. Two types go through JSON-RPC: one against a fixed address
     * and one against the current contract's liquidPool. Every type not listed falls to the else
     * branch.
     */
    override suspend fun fetchPrice(coinType: CoinType) =
        when (coinType) {
            CoinType.USD1 -> {
                Requester.get(Urls.dollarApiPrice)
            }
            CoinType.USD2 -> {
                Requester.get(Urls.dollarUrlPrice)
            }
            CoinType.BNB1 -> {
                Requester.getJsonRPC("0x0902f1ac", "0x9187d13539e0b9b3434a1ad92de56fd0dda5fd72")
            }
            CoinType.BNB2 -> {
                Requester.get(Urls.bnbApiPrice)
            }
            CoinType.COINAtPancakeV2 -> {
                Requester.getJsonRPC("0x0902f1ac", App().settings.currentContract.liquidPool)
            }
            CoinType.SUSHI -> {
                Requester.get(Urls.cointigerApiSushiPrice)
            }
            CoinType.COINAtCointiger -> {
                Requester.get(Urls.cointigerApiMarketPrice)
            }
            CoinType.COINAtBrasilBitcoin -> {
                Requester.get(Urls.brasilbitcoinApiPrice)
            }
            CoinType.COINAtHotbit -> {
                Requester.get(Urls.hotbitUrlPrice)
            }
            CoinType.COINAtDexGuru -> {
                Requester.get(String.format(Urls.dexguruApiTokens, App().settings.currentContract.address))
            }
            else -> {
                // Fills the template with the current contract's address, then its dead address.
                Requester.get(String.format(Urls.bscscanTokenDead, App().settings.currentContract.address, App().settings.currentContract.dead))
            }
        }

    override suspend fun fetchCoinHolders(contract: String, address: String): String {
        var holders = 0L
        val doc = Jsoup.parse(Requester.get(String.format(Urls.bscscanTokenHolders, contract)))
        try {
            // Keeps only the digits of the selected text, so "1,234 holders" becomes 1234. If
            // nothing matches, the empty string fails toLong and holders stays 0, so a failed
            // scrape returns "0" rather than throwing.
            holders = doc.select("div.mr-3").text().replace("[^\\d]".toRegex(), "").toLong()
        } catch (e: Exception){
        }
        return "$holders"
    }

    override suspend fun fetchCoinTotalSupply(contract: String) =
        Requester.getJsonRPC("0x18160ddd", contract)

    override suspend fun fetchWallet(contract: String, address: String) =
        Requester.getJsonRPC("0x70a08231${address.replace("0x", "").padStart(64, '0')}", contract)

    override suspend fun fetchWalletTransactions(contract: String, address: String, blockStart: Int, blockEnd: Int): String {
        // A blockStart of 0 asks for the first page of up to 10000 records instead of filtering
        // from a start block.
        val startBlock = if(blockStart == 0) "page=1&offset=10000" else "startblock=${blockStart}"
        return Requester.get(String.format(Urls.bscscanApiTransferEvents, contract, address, startBlock))
    }

    override suspend fun fetchTransaction(hash: String) = Requester.get(String.format(Urls.bscscanTxs, hash))

    override suspend fun fetchBlockNumber(timestamp: Long, closest: String) = Requester.get(String.format(Urls.bscscanApiBlockByTimestamp, timestamp, closest))

    override suspend fun fetchCoinMarketCap() = Requester.get(Urls.coinmarketcapUrl)

    override suspend fun fetchLiveCoinWatch(type: String) =
        when (type) {
            "markets" -> {
                Requester.get(Urls.livecoinwatchApiMarkets)
            }
            else -> {
                Requester.get(Urls.livecoinwatchApiCoins)
            }
        }

    override suspend fun fetchDexGuruHistory(contract: String, start: Long, end: Long) = Requester.get(String.format(Urls.dexguruApiHistory, contract, "5", start, end))

    override suspend fun fetchLiveCoinWatchHistory(start: Long, end: Long) = Requester.get(String.format(Urls.livecoinwatchApiHistory, start, end))

    override suspend fun fetchCoinBase() = Requester.get(Urls.coinbaseApiAssets)

    override suspend fun fetchDexGuru(contract: String) = Requester.get(String.format(Urls.dexguruApiTokens, contract))

}
