/*
 * Fetches prices, token supply figures, wallet balances, transfer events and price history through
 * a Repository, decodes each response, and writes the results into the Presenter passed to the
 * constructor. JSON bodies go through the shared json decoder, HTML pages through Jsoup selectors,
 * and JSON-RPC hex results through web3j Numeric and Convert. Many retrieve methods first reset
 * their target field to zero or an empty value, so a blank or undecodable response leaves that
 * value rather than an older one. The exchange methods only append ExchangeInfo entries with
 * positive prices to presenter.exchanges and never clear it, so clearing between rounds is up to
 * the caller. Two prices read cotation from a newly built App() instead of presenter.cotation.
 */
package br.com.dortetia.gltokens.mvp

import br.com.dortetia.gltokens.app.App
import br.com.dortetia.gltokens.bases.BaseModel
import br.com.dortetia.gltokens.enums.CoinType
import br.com.dortetia.gltokens.enums.Exchanges
import br.com.dortetia.gltokens.extensions.json
import br.com.dortetia.gltokens.extensions.tryDouble
import br.com.dortetia.gltokens.models.ExchangeInfo
import br.com.dortetia.gltokens.models.JsonRPCResponse
import br.com.dortetia.gltokens.models.awesome.ACotation
import br.com.dortetia.gltokens.models.brasilbitcoin.BBPrice
import br.com.dortetia.gltokens.models.bscscan.BNBLastPrice
import br.com.dortetia.gltokens.models.bscscan.Block
import br.com.dortetia.gltokens.models.bscscan.TokenTransferEvent
import br.com.dortetia.gltokens.models.coinbase.CBAsset
import br.com.dortetia.gltokens.models.cointiger.CTPrice
import br.com.dortetia.gltokens.models.dexguru.DGStockHistory
import br.com.dortetia.gltokens.models.dexguru.DGToken
import br.com.dortetia.gltokens.models.livecoinwatch.LCWCoin
import br.com.dortetia.gltokens.models.livecoinwatch.LCWHistory
import br.com.dortetia.gltokens.models.livecoinwatch.LCWMarket
import br.com.dortetia.gltokens.mvp.data.NetworkImpl
import br.com.dortetia.gltokens.mvp.data.Repository

import java.math.BigDecimal

import kotlinx.serialization.decodeFromString

import org.json.JSONObject
import org.jsoup.Jsoup
import org.web3j.utils.Convert
import org.web3j.utils.Numeric

import pyxis.uzuki.live.richutilskt.utils.RichUtils

// The Presenter's own retrieveWalletInfo member would shadow this extension under its own name.
import br.com.dortetia.gltokens.mvp.retrieveWalletInfo as applyWalletInfoOf

/**
 * Results are only visible through the Presenter given here; with the default argument they go
 * into a Presenter no caller holds, because the field is private.
 */
class Model(private val presenter: Presenter = Presenter()) : BaseModel {

    /**
     * Every fetch in this class goes through this one Repository; parsing and storing happen here.
     */
    private val repository = Repository(NetworkImpl())

    // The steps that store what the Presenter fetched, each one of the functions beside this class
    fun storeCotations(presenter: Presenter) = updateCotations(presenter)
    fun storeTokenInfo(presenter: Presenter) = updateTokenInfo(presenter)
    /**
     * Unlike its neighbours this step suspends, and it hands the listener unchanged to the
     * extension called on the given Presenter.
     */
    suspend fun applyWalletInfo(presenter: Presenter, listener: (Int) -> Unit) = presenter.applyWalletInfoOf(listener)
    fun storeExchanges(presenter: Presenter) = updateExchangesAverage(presenter)

    /**
     * The JSON source (USD1) is tried first and its usdbrl.bid is used; the HTML page (USD2) is
     * fetched only when that body is blank or fails to decode as ACotation.
     */
    suspend fun retrieveUSDPrice() {

        presenter.cotation.oneUSDInBRL = 0.0

        val response = repository.fetchPrice(CoinType.USD1)
        val obj = if (response.isNotBlank()) {
            try {
                json.decodeFromString<ACotation>(response)
            } catch (e: Exception) {
                null
            }
        } else null

        if (obj != null) {
            presenter.cotation.oneUSDInBRL = obj.usdbrl.bid.tryDouble()
        } else {

            // The selector takes the first right-aligned cell; if nothing matches, first() is
            // null, the !! throws, and the catch keeps usd at "0", giving 0.0 below.
            val doc = Jsoup.parse(repository.fetchPrice(CoinType.USD2))
            var usd = "0"
            try {
                usd = doc.select(".fundoPadraoBClaro2 td[align=right]").first()!!.text()
            } catch (e: Exception) {
            }
            // Only the part after the first comma counts as decimals. For example, "1.234,56"
            // gives right = "56", digits "123456" and divisor "100", so the result is 1234.56;
            // text without a comma gives divisor "1".
            var right = ""
            if (usd.contains(",")) {
                right = usd.split(",")[1]
            }
            val regex = "[^\\d]".toRegex()
            usd = usd.replace(regex, "")
            // divisor with one zero per decimal digit
            val padRight = "1".padEnd(right.length + 1, '0')

            presenter.cotation.oneUSDInBRL = usd.tryDouble() / padRight.toInt()
        }
    }

    /**
     * The price is reserve1 / reserve0 from a JSON-RPC result holding two 32-byte words. The BNB2
     * JSON source is tried only when slicing or decoding those words throws; a blank or
     * undecodable first response leaves the price at 0.0 with no fallback.
     */
    suspend fun retrieveBNBPrice() {

        presenter.cotation.oneBNBInUSD = 0.0

        val response = repository.fetchPrice(CoinType.BNB1)
        val obj1 = if (response.isNotBlank()) {
            try {
                json.decodeFromString<JsonRPCResponse>(response)
            } catch (e: Exception) {
                null
            }
        } else null

        if (obj1 != null) {
            try {

                // Each reserve is 64 hex characters. For example, words ending in 64 (100) and
                // 2710 (10000) give 10000 / 100 = 100.0. A result shorter than 128 hex digits
                // makes slice throw, which leads to the fallback.
                var data = obj1.result.replace("0x", "")
                val reserve0 = "0x" + data.slice(0..63)
                val reserve1 = "0x" + data.slice(64..127)

                presenter.cotation.oneBNBInUSD = Numeric.decodeQuantity(reserve1).toDouble() / Numeric.decodeQuantity(reserve0).toDouble()

            } catch (e: Exception) {
                val response = repository.fetchPrice(CoinType.BNB2)
                val obj = if (response.isNotBlank()) {
                    try {
                        json.decodeFromString<BNBLastPrice>(response)
                    } catch (e: Exception) {
                        null
                    }
                } else null

                if (obj != null) {
                    presenter.cotation.oneBNBInUSD = obj.result.ethusd
                }
            }
        }
    }

    /**
     * Same reserve-ratio decoding as retrieveBNBPrice, scaled by 1e-9. For example, reserves of
     * 1e12 and 5e12 give 5 × 1e-9 = 5e-9. Any failure keeps 0.0, and there is no fallback source.
     */
    suspend fun retrieveCOINPrice() {

        presenter.cotation.oneCOINInBNB = 0.0

        val response = repository.fetchPrice(CoinType.COINAtPancakeV2)
        val obj = if (response.isNotBlank()) {
            try {
                json.decodeFromString<JsonRPCResponse>(response)
            } catch (e: Exception) {
                null
            }
        } else null

        if (obj != null) {
            try {
                var data = obj.result.replace("0x", "")
                val reserve0 = "0x" + data.slice(0..63)
                val reserve1 = "0x" + data.slice(64..127)

                presenter.cotation.oneCOINInBNB = Numeric.decodeQuantity(reserve1).toDouble() /
                        Numeric.decodeQuantity(reserve0).toDouble() * 1e-9
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Scrapes two values from one HTML page and stores holderValue / balance.
     */
    suspend fun retrieveCOINPriceAtBSC() {

        presenter.cotation.oneCOINInBNBAtBSC = 0.0

        val doc = Jsoup.parse(repository.fetchPrice(CoinType.COINAtBSC))
        // Whitespace, commas and letters are stripped from the matched text, so "1,234.5 COIN"
        // becomes "1234.5".
        val balance = doc.select("[id\$='Balance']").text()
            .replace("[\\s,a-zA-Z]".toRegex(), "")
            .tryDouble()
        var holderValue = 0.0
        try {
            var text = doc.select("[id\$=HolderValue]").text()
            // The value lies between the first "~" and the next space, so "(~1,250.5 BNB)" yields
            // "1250.5" once commas are dropped. With no "~", indexOf gives -1 and the scan starts
            // at index 0. A missing space or number throws, and the catch leaves 0.0.
            val indexInicial = text.indexOf("~") + 1
            val indexFinal = text.indexOf(" ", indexInicial) - 1
            text = text.substring(indexInicial..indexFinal)
            holderValue = text.replace(",","").toDouble()
        } catch (e: Exception) {
        }

        presenter.cotation.oneCOINInBNBAtBSC = holderValue / balance
    }

    /**
     * This field is not reset first, so a blank or undecodable response leaves whatever value it
     * held before.
     */
    suspend fun retrieveCOINPriceAtDexGuru() {

        val response = repository.fetchPrice(CoinType.COINAtDexGuru)
        val obj = if (response.isNotBlank()) {
            try {
                json.decodeFromString<DGToken>(response)
            } catch (e: Exception) {
                null
            }
        } else null

        if (obj != null) {
            try {
                presenter.cotation.oneCOINInUSDAtDexGuru = obj.priceUSD
            } catch (e: Exception) {
                presenter.cotation.oneCOINInUSDAtDexGuru = 0.0
            }
        }
    }

    suspend fun retrieveCoinHolders(contract: String, address: String) {

        presenter.token.holders = 0

        val response = repository.fetchCoinHolders(contract, address)
        // Any non-empty response that is not a plain integer leaves holders at 0.
        presenter.token.holders = if (response.isNotEmpty()) response.toLongOrNull() ?: 0 else 0
    }

    /**
     * Any exception thrown while decoding the hex result propagates to the caller, because the
     * conversion below is not wrapped in a try.
     */
    suspend fun retrieveCoinTotalSupply(contract: String) {

        presenter.token.totalSupply = 0.0

        val response = repository.fetchCoinTotalSupply(contract)
        val obj = if (response.isNotBlank()) {
            try {
                json.decodeFromString<JsonRPCResponse>(response)
            } catch (e: Exception) {
                null
            }
        } else null

        if (obj != null) {
            // fromWei with GWEI divides by 1e9, so a result of 0x3B9ACA00 (1,000,000,000) stores
            // 1.0.
            presenter.token.totalSupply = Convert.fromWei(BigDecimal(Numeric.decodeQuantity(obj.result)), Convert.Unit.GWEI).toDouble()
        }
    }

    /**
     * This reads the balance query for the given address through fetchWallet, converted the same
     * way as totalSupply.
     */
    suspend fun retrieveCoinDeadSupply(contract: String, address: String) {

        presenter.token.deadSupply = 0.0

        val response = repository.fetchWallet(contract, address)
        val obj = if (response.isNotBlank()) {
            try {
                json.decodeFromString<JsonRPCResponse>(response)
            } catch (e: Exception) {
                null
            }
        } else null

        if (obj != null) {
            presenter.token.deadSupply = Convert.fromWei(BigDecimal(Numeric.decodeQuantity(obj.result)), Convert.Unit.GWEI).toDouble()
        }
    }

    /**
     * Same decoding as retrieveCoinDeadSupply, stored in blockedSupply instead.
     */
    suspend fun retrieveCoinBlockedSupply(contract: String, address: String) {

        presenter.token.blockedSupply = 0.0

        val response = repository.fetchWallet(contract, address)
        val obj = if (response.isNotBlank()) {
            try {
                json.decodeFromString<JsonRPCResponse>(response)
            } catch (e: Exception) {
                null
            }
        } else null

        if (obj != null) {
            presenter.token.blockedSupply = Convert.fromWei(BigDecimal(Numeric.decodeQuantity(obj.result)), Convert.Unit.GWEI).toDouble()
        }
    }

    suspend fun retrieveWallet(contract: String, address: String) {

        presenter.wallet.amountCOIN = 0.0

        val response = repository.fetchWallet(contract, address)

        // A body containing "NOTOK" returns before decoding, leaving amountCOIN at the 0.0 set
        // above.
        if (response.contains("NOTOK")) {
            return
        }

        val obj = if (response.isNotBlank()) {
            try {
                json.decodeFromString<JsonRPCResponse>(response)
            } catch (e: Exception) {
                null
            }
        } else null

        if (obj != null) {
            try {
                // Decoding and conversion failures are caught here and also leave 0.0.
                presenter.wallet.amountCOIN = Convert.fromWei(BigDecimal(Numeric.decodeQuantity(obj.result)), Convert.Unit.GWEI).toDouble()
            } catch (e: Exception) {
                presenter.wallet.amountCOIN = 0.0
            }
        }
    }

    /**
     * Same steps as retrieveWallet, but the result goes into presenter.walletAux.
     */
    suspend fun retrieveWalletAux(contract: String, address: String) {

        presenter.walletAux.amountCOIN = 0.0

        val response = repository.fetchWallet(contract, address)

        if (response.contains("NOTOK")) {
            return
        }

        val obj = if (response.isNotBlank()) {
            try {
                json.decodeFromString<JsonRPCResponse>(response)
            } catch (e: Exception) {
                null
            }
        } else null

        if (obj != null) {
            try {
                presenter.walletAux.amountCOIN = Convert.fromWei(BigDecimal(Numeric.decodeQuantity(obj.result)), Convert.Unit.GWEI).toDouble()
            } catch (e: Exception) {
                presenter.walletAux.amountCOIN = 0.0
            }
        }
    }

    suspend fun retrieveWalletTransactions(contract: String,
                                           address: String,
                                           blockStart: Int = 0,
                                           blockEnd: Int = 0,
                                           useCache: Boolean = true) {

        // A fresh empty TokenTransferEvent replaces the old one first, so a "NOTOK" body or a
        // decode failure leaves an empty result. The block range and useCache are passed to the
        // repository unchanged.
        presenter.tokenTransferEvent = TokenTransferEvent()
        val response = repository.fetchWalletTransactions(contract, address, blockStart, blockEnd, useCache)

        if (response.contains("NOTOK")) {
            return
        }

        val obj = if (response.isNotBlank()) {
            try {
                json.decodeFromString<TokenTransferEvent>(response)
            } catch (e: Exception) {
                null
            }
        } else null

        if (obj != null) {
            presenter.tokenTransferEvent = obj
        }
    }

    suspend fun retrieveTransaction(hash: String) {

        val response = repository.fetchTransaction(hash)

        // The raw response string is stored without any parsing.
        presenter.transaction = response
    }

    suspend fun retrieveCoinMarketCap() {

        val doc = Jsoup.parse(repository.fetchCoinMarketCap())
        // The text of every element whose class contains "priceValue" is read with "$" removed, so
        // "$0.0123" gives 0.0123.
        val cotacao = doc.select("[class*='priceValue']").text()
            .replace("$", "")
            .tryDouble()
        if (cotacao > 0.0) {
            presenter.exchanges.add(
                ExchangeInfo(
                    Exchanges.COINMARKETCAP,
                    cotacao
                )
            )
        }
    }

    /**
     * Reads two endpoints in order: "markets" first, then "coins".
     */
    suspend fun retrieveLiveCoinWatch() {

        //markets
        val responseM = repository.fetchLiveCoinWatch("markets")
        val obj1 = if (responseM.isNotBlank()) {
            try {
                json.decodeFromString<LCWMarket>(responseM)
            } catch (e: Exception) {
                null
            }
        } else null

        // An undecodable markets response returns here, so the coins price is not fetched either.
        if (obj1 == null) {
            return
        }

        for (item in obj1.dataList) {
            if (item.price > 0.0) {
                // Only the two PancakeSwap names add entries. "pancakeswap" stores
                // App().cotation.oneCOINInUSD instead of item.price, and other exchange names are
                // ignored. Several items with the same name add several entries.
                when (item.exchange) {
                    "pancakeswap" -> {
                        presenter.exchanges.add(
                            ExchangeInfo(
                                Exchanges.PANCAKE,
                                App().cotation.oneCOINInUSD
                            )
                        )
                    }
                    "pancakeswapv2" -> {
                        presenter.exchanges.add(
                            ExchangeInfo(
                                Exchanges.PANCAKEV2,
                                item.price
                            )
                        )
                    }
                }
            }
        }

        //coins
        val responseC = repository.fetchLiveCoinWatch("coins")
        val obj = if (responseC.isNotBlank()) {
            try {
                json.decodeFromString<LCWCoin>(responseC)
            } catch (e: Exception) {
                null
            }
        } else null

        if (obj != null) {
            var cotacao = 0.0
            try {
                // An empty dataList makes first() throw; the catch leaves 0.0, so nothing is
                // added.
                cotacao = (obj.dataList.first()).price
            } catch (e: Exception) {
            }
            if (cotacao > 0.0) {
                presenter.exchanges.add(
                    ExchangeInfo(
                        Exchanges.LIVECOINWATCH,
                        cotacao
                    )
                )
            }
        }
    }

    /**
     * Adds the token's priceUSD from this contract's DexGuru response when it is positive.
     */
    suspend fun retrieveDexGuru(contract: String) {

        val response = repository.fetchDexGuru(contract)
        val obj = if (response.isNotBlank()) {
            try {
                json.decodeFromString<DGToken>(response)
            } catch (e: Exception) {
                null
            }
        } else null

        if (obj != null) {
            var cotacao = 0.0
            try {
                cotacao = obj.priceUSD
            } catch (e: Exception) {
            }
            if (cotacao > 0.0) {
                presenter.exchanges.add(
                    ExchangeInfo(
                        Exchanges.DEXGURU,
                        cotacao
                    )
                )
            }
        }
    }

    suspend fun retrieveCoinBase() {

        val response = repository.fetchCoinBase()
        val obj = if (response.isNotBlank()) {
            try {
                json.decodeFromString<CBAsset>(response)
            } catch (e: Exception) {
                null
            }
        } else null

        if (obj != null) {
            var cotacao = 0.0
            try {
                // A failed conversion of latest is caught and leaves 0.0, so no entry is added.
                cotacao = obj.data.prices.latest.toDouble()
            } catch (e: Exception) {
            }
            if (cotacao > 0.0) {
                presenter.exchanges.add(
                    ExchangeInfo(
                        Exchanges.COINBASE,
                        cotacao
                    )
                )
            }
        }
    }

    suspend fun retrieveBrasilBitcoin() {

        // The existing rate comment depends on App().cotation.oneUSDInBRL, which retrieveUSDPrice
        // does not write; that method sets presenter.cotation.
        val response = repository.fetchPrice(CoinType.COINAtBrasilBitcoin)
        val obj = if (response.isNotBlank()) {
            try {
                json.decodeFromString<BBPrice>(response)
            } catch (e: Exception) {
                null
            }
        } else null

        if (obj != null) {
            // The BRL "last" value is divided by 1_000_000 and then by the app-wide BRL per USD
            // rate. For example, "5000000" at a rate of 5.0 gives 1.0. Only a positive, finite
            // result is added, so a zero rate adds nothing.
            val cotacao = obj.last.tryDouble() / 1_000_000 / App().cotation.oneUSDInBRL
            if (cotacao > 0.0 && cotacao.isFinite()) {
                presenter.exchanges.add(
                    ExchangeInfo(
                        Exchanges.BRASILBITCOIN,
                        cotacao
                    )
                )
            }
        }
    }

    /**
     * The stored price is the MONARKSUSDT "last" value times the SUSHI price. For example, 0.002 ×
     * 1.5 gives 0.003. If the SUSHI response does not decode, the second page is never fetched.
     */
    suspend fun retrieveCointiger() {

        val response1 = repository.fetchPrice(CoinType.SUSHI)
        val obj1 = if (response1.isNotBlank()) {
            try {
                json.decodeFromString<CTPrice>(response1)
            } catch (e: Exception) {
                null
            }
        } else null

        if (obj1 != null) {
            val cotacaoSushi = obj1.result.price.tryDouble()

            val response2 = repository.fetchPrice(CoinType.COINAtCointiger)

            var cotacao = 0.0
            try {
                // The body is parsed with org.json; a missing MONARKSUSDT key or an invalid body
                // throws, and the catch keeps 0.0, so the product stays 0 and nothing is added.
                cotacao = RichUtils.getJSONString(JSONObject(
                    response2).get("MONARKSUSDT") as JSONObject, "last", "0.0").tryDouble()
            } catch (e: Exception) {
            }
            cotacao *= cotacaoSushi

            if (cotacao > 0.0) {
                presenter.exchanges.add(
                    ExchangeInfo(
                        Exchanges.COINTIGER,
                        cotacao
                    )
                )
            }
        }
    }

    suspend fun retrieveHotbit() {

        val doc = Jsoup.parse(repository.fetchPrice(CoinType.COINAtHotbit))
        // Reads the text of elements with class "last"; only a positive parsed value is added.
        val cotacao = doc.select(".last").text().tryDouble()
        if (cotacao > 0.0) {
            presenter.exchanges.add(
                ExchangeInfo(
                    Exchanges.HOTBIT,
                    cotacao
                )
            )
        }
    }

    /**
     * Returns the block number from a Block response. It returns 0 when the body is blank, fails
     * to decode, or has a null result.
     */
    suspend fun retrieveBlockNumber(timestamp: Long, closest: String): Int {

        val response = repository.fetchBlockNumber(timestamp, closest)
        val obj = if (response.isNotBlank()) {
            try {
                json.decodeFromString<Block>(response)
            } catch (e: Exception) {
                null
            }
        } else null

        return obj?.result?.toInt() ?: 0
    }

    suspend fun retrieveDexguruHistory(contract: String, start: Long, end: Long) {

        // Reset to an empty history first, so a failed fetch or decode leaves an empty history
        // instead of the previous range.
        presenter.dexguruHistory = DGStockHistory()
        val response = repository.fetchDexGuruHistory(contract, start, end)
        val obj = if (response.isNotBlank()) {
            try {
                json.decodeFromString<DGStockHistory>(response)
            } catch (e: Exception) {
                null
            }
        } else null

        if (obj != null) {
            presenter.dexguruHistory = obj
        }
    }

    suspend fun retrieveLiveCoinWatchHistory(start: Long, end: Long) {

        // The list is cleared and then refilled, so repeated calls replace the previous range
        // instead of adding to it, and a failure leaves it empty.
        presenter.livecoinwatchHistory.clear()
        val response = repository.fetchLiveCoinWatchHistory(start, end)
        val obj = if (response.isNotBlank()) {
            try {
                json.decodeFromString<LCWHistory>(response)
            } catch (e: Exception) {
                null
            }
        } else null

        if (obj != null) {
            presenter.livecoinwatchHistory.addAll(obj.dataList)
        }
    }
}
