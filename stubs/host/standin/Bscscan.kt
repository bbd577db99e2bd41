// Stand-in for bscscan: the API (api.bscscan.com: tokentx, bnbprice, getblocknobytime) and the
// token, holder and transaction pages (bscscan.com), from the state's "bscscan" and "chain" sections.
package standin

import java.math.BigInteger
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

internal class Bscscan(private val state: JsonObject, private val chain: Chain) {

    private val bscscan get() = state["bscscan"].obj()

    private val transfers get() = bscscan?.get("transfers").arr()?.mapNotNull { it.obj() } ?: emptyList()

    fun api(query: Map<String, String>): Reply {
        bscscan ?: return Reply.off()
        return when ("${query["module"]}/${query["action"]}") {
            "account/tokentx" -> tokenTransfers(query)
            "stats/bnbprice" -> bnbPrice()
            "block/getblocknobytime" -> blockByTime(query)
            else -> notOk("Error! Missing Or invalid Module name")
        }
    }

    fun page(path: String, query: Map<String, String>): Reply {
        bscscan ?: return Reply.off()
        val parts = path.trim('/').split("/")
        return when {
            parts.size == 2 && parts[0] == "token" -> tokenPage(parts[1], query["a"])
            parts.size == 2 && parts[0] == "tx" -> txPage(parts[1])
            else -> Reply.notFound()
        }
    }

    private fun notOk(message: String) = Reply.json(buildJsonObject {
        put("status", "0")
        put("message", "NOTOK")
        put("result", message)
    })

    private fun tokenTransfers(query: Map<String, String>): Reply {
        val contract = query["contractaddress"].orEmpty().trim()
        val address = query["address"].orEmpty().trim()
        val start = query["startblock"]?.toLongOrNull() ?: 0L
        val end = query["endblock"]?.toLongOrNull() ?: Long.MAX_VALUE
        var list = transfers.filter { t ->
            val block = t.lng("block") ?: 0L
            (contract.isEmpty() || t.str("contract").equals(contract, ignoreCase = true)) &&
                (address.isEmpty() || t.str("from").equals(address, ignoreCase = true) || t.str("to").equals(address, ignoreCase = true)) &&
                block in start..end
        }.sortedBy { it.lng("block") ?: 0L }
        if (query["sort"] == "desc") list = list.reversed()
        val offset = query["offset"]?.toIntOrNull() ?: 0
        if (offset > 0) {
            val page = (query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
            list = list.drop((page - 1) * offset).take(offset)
        }
        val latest = chain.latestBlock()
        return Reply.json(buildJsonObject {
            put("status", if (list.isEmpty()) "0" else "1")
            put("message", if (list.isEmpty()) "No transactions found" else "OK")
            putJsonArray("result") {
                list.forEach { t ->
                    val token = t.str("contract").orEmpty()
                    val block = t.lng("block") ?: 0L
                    // Each record carries only these eleven fields, while the bscscan tokentx
                    // result also gives nonce, blockHash, gas, gasPrice, gasUsed,
                    // cumulativeGasUsed, transactionIndex and input for every transfer.
                    addJsonObject {
                        put("blockNumber", block.toString())
                        put("timeStamp", (t.lng("time") ?: 0L).toString())
                        put("hash", t.str("hash").orEmpty().lowercase())
                        put("from", t.str("from").orEmpty().lowercase())
                        put("contractAddress", token.lowercase())
                        put("to", t.str("to").orEmpty().lowercase())
                        put("value", t.str("value") ?: "0")
                        put("tokenName", chain.token(token)?.str("name").orEmpty())
                        put("tokenSymbol", chain.token(token)?.str("symbol").orEmpty())
                        put("tokenDecimal", chain.decimals(token).toString())
                        put("confirmations", (latest - block).coerceAtLeast(0).toString())
                    }
                }
            }
        })
    }

    private fun bnbPrice(): Reply {
        val price = bscscan?.get("bnbprice").obj() ?: return notOk("Error! BNB price unavailable")
        return Reply.json(buildJsonObject {
            put("status", "1")
            put("message", "OK")
            putJsonObject("result") {
                put("ethbtc", price.str("ethbtc") ?: "0")
                put("ethbtc_timestamp", price.str("ethbtc_timestamp") ?: "0")
                put("ethusd", price.str("ethusd") ?: "0")
                put("ethusd_timestamp", price.str("ethusd_timestamp") ?: "0")
            }
        })
    }

    private fun blockByTime(query: Map<String, String>): Reply {
        val time = query["timestamp"]?.toLongOrNull() ?: return notOk("Error! Invalid timestamp")
        val blocks = bscscan?.get("blocks").arr()?.mapNotNull { it.obj() }
            ?.map { (it.lng("number") ?: 0L) to (it.lng("timestamp") ?: 0L) }
            ?.sortedBy { it.second } ?: emptyList()
        val block = if (query["closest"] == "before") blocks.lastOrNull { it.second <= time }
                    else blocks.firstOrNull { it.second >= time }
        block ?: return notOk("Error! No closest block found")
        return Reply.json(buildJsonObject {
            put("status", "1")
            put("message", "OK")
            put("result", block.first.toString())
        })
    }

    private fun tokenPage(contract: String, holder: String?): Reply {
        val token = chain.token(contract) ?: return Reply.notFound()
        val name = escape(token.str("name").orEmpty())
        val symbol = escape(token.str("symbol").orEmpty())
        val supply = chain.coins(contract, token.big("totalSupply") ?: BigInteger.ZERO)
        val holders = token.lng("holders") ?: 0L
        val page = StringBuilder()
        page.append("<!DOCTYPE html>\n<html><head><title>$name ($symbol) Token Tracker | BscScan</title></head><body>\n")
        page.append("<h1>Token <span>$name</span></h1>\n")
        page.append("<div id=\"ContentPlaceHolder1_divSummary\">\n")
        page.append("<div>Max Total Supply: <span>${grouped(supply, 9)} $symbol</span></div>\n")
        page.append("<div>Holders: <div class=\"d-flex\"><div class=\"mr-3\">${grouped(holders.toDouble(), 0)} addresses</div></div></div>\n")
        page.append("</div>\n")
        if (holder != null) {
            val balance = chain.coins(contract, chain.balance(contract, holder))
            val bnb = balance.toDouble() * chain.priceBnb(contract)
            val usd = bnb * chain.bnbUsd()
            page.append("<div id=\"ContentPlaceHolder1_divFilteredHolder\">\n")
            page.append("<div>Filtered by Token Holder <span>${escape(holder)}</span></div>\n")
            page.append("<div id=\"ContentPlaceHolder1_divFilteredHolderBalance\">Balance ${grouped(balance, 9)} $symbol</div>\n")
            page.append("<div id=\"ContentPlaceHolder1_divFilteredHolderValue\">\$${cents(usd)} (~${grouped(bnb, 8)} BNB)</div>\n")
            page.append("</div>\n")
        }
        page.append("</body></html>\n")
        return Reply.html(page.toString())
    }

    private fun txPage(hash: String): Reply {
        val list = transfers.filter { it.str("hash").equals(hash, ignoreCase = true) }
        if (list.isEmpty()) return Reply.notFound()
        val closing = list.firstNotNullOfOrNull { it.dbl("bnbClose") } ?: chain.bnbUsd()
        val first = list.first()
        val page = StringBuilder()
        page.append("<!DOCTYPE html>\n<html><head><title>BNB Transaction Hash (Txhash) Details | BscScan</title></head><body>\n")
        page.append("<div>Transaction Hash: <span id=\"spanTxHash\">${escape(hash.lowercase())}</span></div>\n")
        // Every transaction found here is shown as successful. The page holds only the hash,
        // status, block, token transfers and BNB price, whereas the bscscan transaction page shows
        // the real outcome, which can be a failure, along with the transaction's BNB value, fee
        // and gas.
        page.append("<div>Status: Success</div>\n")
        page.append("<div>Block: <a>${first.lng("block") ?: 0L}</a></div>\n")
        page.append("<div>Tokens Transferred:\n<ul id=\"wrapperContent\">\n")
        list.forEach { t ->
            val token = t.str("contract").orEmpty()
            val coins = chain.coins(token, t.big("value") ?: BigInteger.ZERO)
            val usd = t.dbl("usd") ?: (coins.toDouble() * chain.priceUsd(token))
            val symbol = escape(chain.token(token)?.str("symbol").orEmpty())
            page.append("<li class=\"media\"><span>From</span> <a>${t.str("from").orEmpty().lowercase()}</a> ")
            page.append("<span>To</span> <a>${t.str("to").orEmpty().lowercase()}</a> ")
            page.append("<span>For</span> <span>${grouped(coins.toBigInteger().toBigDecimal(), 0)}</span> ")
            page.append("<span>(\$${cents(usd)})</span> <a>$symbol</a></li>\n")
        }
        page.append("</ul></div>\n")
        page.append("<div>BNB Price: <span id=\"ContentPlaceHolder1_spanClosingPrice\">\$${cents(closing)}</span> / BNB</div>\n")
        page.append("</body></html>\n")
        return Reply.html(page.toString())
    }
}
