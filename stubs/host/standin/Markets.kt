// Stand-in for the price servers: economia.awesomeapi.com.br, ptax.bcb.gov.br, api.dex.guru,
// http-api.livecoinwatch.com, www.coinbase.com, brasilbitcoin.com.br, www.cointiger.com,
// www.hotbit.io and coinmarketcap.com, each from its own section of the state.
package standin

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

internal class Markets(private val state: JsonObject, private val chain: Chain, private val now: () -> Long) {

    private fun section(name: String) = state[name].obj()

    fun awesomeapi(path: String): Reply {
        val rates = section("awesomeapi") ?: return Reply.off()
        if (!path.startsWith("/last/")) return Reply.notFound()
        val pairs = path.removePrefix("/last/").split(",").map { it.trim().uppercase() }.filter { it.isNotEmpty() }
        val seconds = now() / 1000
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("America/Sao_Paulo")
        }.format(Date(seconds * 1000))
        val found = pairs.filter { rates.str(it.replace("-", "")) != null }
        if (found.isEmpty()) return Reply.json(buildJsonObject {
            put("status", 404)
            put("code", "CoinNotExists")
            put("message", "moeda nao encontrada ${pairs.firstOrNull().orEmpty()}")
        }, 404)
        return Reply.json(buildJsonObject {
            found.forEach { pair ->
                val (code, codein) = pair.split("-").let { it[0] to it.getOrElse(1) { "BRL" } }
                val bid = rates.str(code + codein)!!
                putJsonObject(code + codein) {
                    put("code", code)
                    put("codein", codein)
                    put("name", "${NAMES[code] ?: code}/${NAMES[codein] ?: codein}")
                    // High, low and ask all repeat the bid, and varBid and pctChange are fixed at
                    // "0", while awesomeapi reports the day's high and low, a separate ask and the
                    // actual change.
                    put("high", bid)
                    put("low", bid)
                    put("varBid", "0")
                    put("pctChange", "0")
                    put("bid", bid)
                    put("ask", bid)
                    put("timestamp", seconds.toString())
                    put("create_date", date)
                }
            }
        })
    }

    fun ptax(): Reply {
        val rate = section("ptax")?.str("USDBRL") ?: return Reply.off()
        // The same rate fills both the buy and sell columns, while the PTAX bulletin publishes
        // distinct buy and sell rates.
        val shown = rate.replace(".", ",")
        return Reply.html("""
            <!DOCTYPE html>
            <html><head><title>Cotações e boletins</title></head><body>
            <div class="centralizado">Última cotação do Dólar dos Estados Unidos</div>
            <table class="tabela">
            <tr><th>Moeda</th><th>Compra</th><th>Venda</th></tr>
            <tr class="fundoPadraoBClaro2"><td>USD</td><td align="right">$shown</td><td align="right">$shown</td></tr>
            </table>
            </body></html>
        """.trimIndent())
    }

    fun dexguru(path: String, query: Map<String, String>): Reply {
        val tokens = section("dexguru") ?: return Reply.off()
        return when {
            path.startsWith("/v1/tokens/") -> {
                val id = path.removePrefix("/v1/tokens/")
                val contract = id.substringBefore("-")
                val entry = tokens.byAddress(contract).obj() ?: return Reply.json(buildJsonObject {
                    put("detail", "Token $id not found")
                }, 404)
                val priceUsd = entry.dbl("priceUSD") ?: 0.0
                val bnbUsd = chain.bnbUsd()
                val token = chain.token(contract)
                Reply.json(buildJsonObject {
                    put("id", "${contract.lowercase()}-bsc")
                    put("AMM", "all")
                    put("network", "bsc")
                    put("name", token?.str("name").orEmpty())
                    put("symbol", token?.str("symbol").orEmpty())
                    put("decimals", chain.decimals(contract))
                    put("priceUSD", priceUsd)
                    put("priceETH", if (bnbUsd > 0) priceUsd / bnbUsd else 0.0)
                    put("volume24hUSD", entry.dbl("volume24hUSD") ?: 0.0)
                    put("liquidityUSD", entry.dbl("liquidityUSD") ?: 0.0)
                    put("priceChange24h", entry.dbl("priceChange24h") ?: 0.0)
                    put("blockNumber", chain.latestBlock())
                    put("timestamp", now() / 1000)
                    put("verified", true)
                })
            }
            path == "/v1/tradingview/history" -> {
                val contract = query["symbol"].orEmpty().substringBefore("-")
                val from = query["from"]?.toLongOrNull() ?: Long.MIN_VALUE
                val to = query["to"]?.toLongOrNull() ?: Long.MAX_VALUE
                val seconds = now() / 1000
                val points = tokens.byAddress(contract).obj()?.get("history").arr()
                    ?.mapNotNull { it.obj() }
                    ?.map { (it.lng("t") ?: (seconds - (it.lng("ago") ?: 0L))) to it }
                    ?.filter { it.first in from..to }
                    ?.sortedBy { it.first } ?: emptyList()
                Reply.json(buildJsonObject {
                    putJsonArray("c") { points.forEach { add(it.second.dbl("c") ?: 0.0) } }
                    putJsonArray("h") { points.forEach { add(it.second.dbl("h") ?: it.second.dbl("c") ?: 0.0) } }
                    putJsonArray("l") { points.forEach { add(it.second.dbl("l") ?: it.second.dbl("c") ?: 0.0) } }
                    putJsonArray("o") { points.forEach { add(it.second.dbl("o") ?: it.second.dbl("c") ?: 0.0) } }
                    putJsonArray("t") { points.forEach { add(it.first) } }
                    putJsonArray("v") { points.forEach { add(it.second.dbl("v") ?: 0.0) } }
                    put("s", if (points.isEmpty()) "no_data" else "ok")
                })
            }
            else -> Reply.notFound()
        }
    }

    fun livecoinwatch(path: String, query: Map<String, String>): Reply {
        val lcw = section("livecoinwatch") ?: return Reply.off()
        val code = lcw.str("code") ?: query["coin"] ?: query["only"].orEmpty()
        val currency = query["currency"].orEmpty().let { if (it.isEmpty() || it.contains("%")) "USD" else it }
        return when (path) {
            "/markets" -> {
                val markets = lcw["markets"].arr()?.mapNotNull { it.obj() } ?: emptyList()
                Reply.json(buildJsonObject {
                    put("coin", code)
                    put("count", markets.size)
                    put("currency", currency)
                    putJsonArray("data") {
                        markets.forEach { m ->
                            val price = m.dbl("price") ?: 0.0
                            addJsonObject {
                                put("exchange", m.str("exchange").orEmpty())
                                put("base", m.str("base") ?: code)
                                put("quote", m.str("quote") ?: "USDT")
                                put("price", price)
                                put("rate", price)
                                put("volume", (m.lng("volume") ?: 0L).toInt())
                                put("depth", m.dbl("depth") ?: 0.0)
                                putJsonArray("asks") {}
                                putJsonArray("bids") {}
                                put("date", now())
                                put("excluded", false)
                                put("outlier", false)
                            }
                        }
                    }
                    put("limit", query["limit"]?.toIntOrNull() ?: 5)
                    put("offset", 0)
                    put("order", "descending")
                    put("search", "")
                    put("sort", "depth")
                    put("success", true)
                    put("total", markets.size)
                })
            }
            "/coins" -> Reply.json(buildJsonObject {
                put("currency", currency)
                putJsonArray("data") {
                    lcw.dbl("price")?.let { price ->
                        addJsonObject {
                            put("code", code)
                            put("name", lcw.str("name") ?: code)
                            put("price", price)
                            put("cap", lcw.lng("cap") ?: 0L)
                            put("volume", lcw.lng("volume") ?: 0L)
                            put("rank", (lcw.lng("rank") ?: 0L).toInt())
                        }
                    }
                }
                put("limit", 1)
                put("offset", 0)
                put("success", true)
                put("total", 1)
            })
            "/coins/history/range" -> {
                val start = query["start"]?.toLongOrNull() ?: Long.MIN_VALUE
                val end = query["end"]?.toLongOrNull() ?: Long.MAX_VALUE
                val millis = now()
                val points = lcw["history"].arr()?.mapNotNull { it.obj() }
                    ?.map { (it.lng("date") ?: (millis - (it.lng("ago") ?: 0L) * 1000)) to it }
                    ?.filter { it.first in start..end }
                    ?.sortedBy { it.first } ?: emptyList()
                Reply.json(buildJsonObject {
                    put("coin", code)
                    putJsonArray("data") {
                        points.forEach { (date, p) ->
                            addJsonObject {
                                put("date", date)
                                put("rate", p.dbl("rate") ?: 0.0)
                                put("cap", p.lng("cap") ?: 0L)
                                put("volume", p.lng("volume") ?: 0L)
                            }
                        }
                    }
                    put("success", true)
                })
            }
            else -> Reply.notFound()
        }
    }

    fun coinbase(path: String, query: Map<String, String>): Reply {
        val latest = section("coinbase")?.str("latest") ?: return Reply.off()
        if (!path.startsWith("/api/v2/assets/prices/")) return Reply.notFound()
        return Reply.json(buildJsonObject {
            putJsonObject("data") {
                put("base", section("coinbase")?.str("base") ?: "REAU")
                put("base_id", path.removePrefix("/api/v2/assets/prices/"))
                put("currency", query["base"] ?: "USD")
                put("unit_price_scale", 2)
                putJsonObject("prices") {
                    put("latest", latest)
                }
            }
        })
    }

    fun brasilbitcoin(path: String): Reply {
        val last = section("brasilbitcoin")?.str("last") ?: return Reply.off()
        if (!path.startsWith("/API/prices/")) return Reply.notFound()
        return Reply.json(buildJsonObject {
            put("last", last)
            // Buy, sell, max, min and open all repeat the last price, and volume and trade count
            // are fixed at zero, unlike the exchange, which reports each figure separately.
            put("buy", last)
            put("sell", last)
            put("max", last)
            put("min", last)
            put("open", last)
            put("vol", "0")
            put("money", "BRL")
            put("trade", path.removePrefix("/API/prices/"))
            put("trades", 0)
        })
    }

    fun cointiger(path: String, query: Map<String, String>): Reply {
        val cointiger = section("cointiger") ?: return Reply.off()
        return when (path) {
            "/exchange/newapi/sd/price" -> Reply.json(buildJsonObject {
                put("code", "0")
                put("msg", "suc")
                putJsonObject("data") {
                    put("gainCoin", query["gainCoin"].orEmpty())
                    put("payCoin", query["payCoin"].orEmpty())
                    put("price", cointiger.str("sushiPrice") ?: "0")
                }
            })
            "/exchange/api/public/market/detail" -> Reply.json(buildJsonObject {
                putJsonObject(cointiger.str("market") ?: "MONARKSUSDT") {
                    val last = cointiger.str("last") ?: "0"
                    put("last", last)
                    // The 24-hour high and low repeat the last price, and percent change and
                    // volumes are fixed at "0", unlike the exchange's market detail, which reports
                    // the day's actual range and volume.
                    put("high24hr", last)
                    put("low24hr", last)
                    put("percentChange", "0")
                    put("baseVolume", "0")
                    put("quoteVolume", "0")
                }
            })
            else -> Reply.notFound()
        }
    }

    fun hotbit(): Reply {
        val last = section("hotbit")?.str("last") ?: return Reply.off()
        return Reply.html("""
            <!DOCTYPE html>
            <html><head><title>Hotbit</title></head><body>
            <div class="pair">REAU/USDT</div>
            <div class="price">Last price: <span class="last">$last</span> USDT</div>
            </body></html>
        """.trimIndent())
    }

    fun coinmarketcap(): Reply {
        val price = section("coinmarketcap")?.str("price") ?: return Reply.off()
        return Reply.html("""
            <!DOCTYPE html>
            <html><head><title>CoinMarketCap</title></head><body>
            <div class="priceTitle"><div class="priceValue ">${'$'}$price</div></div>
            </body></html>
        """.trimIndent())
    }

    companion object {
        private val NAMES = mapOf("USD" to "Dólar Americano", "EUR" to "Euro", "BRL" to "Real Brasileiro")
    }
}
