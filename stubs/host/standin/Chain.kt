// Stand-in for the BSC JSON-RPC nodes (bsc-mainnet.web3api.com, bsc-dataseed1.binance.org):
// eth_call of getReserves, totalSupply and balanceOf, from the state's "chain" section.
package standin

import java.math.BigDecimal
import java.math.BigInteger
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

internal class Chain(private val state: JsonObject) {

    private val chain get() = state["chain"].obj()

    fun pair(address: String) = chain?.get("pairs").obj().byAddress(address).obj()

    fun token(address: String) = chain?.get("tokens").obj().byAddress(address).obj()

    fun reserves(address: String): Pair<BigInteger, BigInteger>? {
        val pair = pair(address) ?: return null
        val reserve0 = pair.big("reserve0") ?: return null
        val reserve1 = pair.big("reserve1") ?: return null
        return reserve0 to reserve1
    }

    fun decimals(token: String) = token(token)?.lng("decimals")?.toInt() ?: 9

    fun balance(token: String, holder: String): BigInteger =
        token(token)?.get("balances").obj().byAddress(holder).text()?.trim()?.toBigIntegerOrNull() ?: BigInteger.ZERO

    fun coins(token: String, raw: BigInteger): BigDecimal = BigDecimal(raw, decimals(token))

    // USD per BNB: the BNB/BUSD pair, or the bscscan bnbprice figure when its reserves are missing.
    fun bnbUsd(): Double {
        reserves(BNB_PAIR)?.let { (reserve0, reserve1) ->
            if (reserve0.signum() > 0) return BigDecimal(reserve1).toDouble() / BigDecimal(reserve0).toDouble()
        }
        return state["bscscan"].obj()?.get("bnbprice").obj()?.dbl("ethusd") ?: 0.0
    }

    // BNB per coin, from the token's own pair (reserve0 the token, reserve1 WBNB with 18 decimals).
    fun priceBnb(token: String): Double {
        val pair = token(token)?.str("pair") ?: return 0.0
        val (reserve0, reserve1) = reserves(pair) ?: return 0.0
        if (reserve0.signum() <= 0) return 0.0
        return BigDecimal(reserve1, 18).toDouble() / BigDecimal(reserve0, decimals(token)).toDouble()
    }

    fun priceUsd(token: String) = priceBnb(token) * bnbUsd()

    fun latestBlock(): Long = state["bscscan"].obj()?.get("blocks").arr()
        ?.mapNotNull { it.obj()?.lng("number") }?.maxOrNull() ?: 0L

    fun rpc(request: JsonElement): Reply {
        // A JSON-RPC batch, sent as a JSON array, gets a bare 400 here, while JSON-RPC 2.0 lets a
        // node answer a batch with an array of replies.
        val call = request.obj() ?: return Reply(400, "")
        val id = call["id"] ?: JsonNull
        val method = call.str("method")
        val result: String? = when (method) {
            "eth_call" -> {
                // Only the first parameter is read, so the block tag an eth_call names is ignored
                // and every call sees the current state.
                val params = call["params"].arr()?.firstOrNull().obj()
                ethCall(params?.str("to") ?: "", params?.str("data") ?: "")
            }
            "eth_chainId" -> "0x38"
            "eth_blockNumber" -> "0x" + latestBlock().toString(16)
            else -> return Reply.json(error(id, -32601, "the method $method does not exist/is not available"))
        }
        return Reply.json(
            if (result == null) error(id, -32000, "execution reverted")
            else buildJsonObject {
                put("jsonrpc", "2.0")
                put("id", id)
                put("result", result)
            }
        )
    }

    private fun ethCall(to: String, data: String): String? {
        val input = data.lowercase()
        return when (input.take(10)) {
            GET_RESERVES -> {
                // An address with no entry in the state gives an execution-reverted error here and
                // in the balanceOf branch below, whereas a node answers an eth_call to an address
                // without code with the empty result 0x.
                val pair = pair(to) ?: return null
                pair.str("result") ?: reserves(to)?.let { (reserve0, reserve1) ->
                    "0x" + hex64(reserve0) + hex64(reserve1) + hex64(BigInteger.valueOf(pair.lng("timestamp") ?: 0L))
                }
            }
            TOTAL_SUPPLY -> token(to)?.big("totalSupply")?.let { "0x" + hex64(it) }
            BALANCE_OF -> {
                token(to) ?: return null
                val holder = "0x" + input.drop(10).takeLast(40)
                "0x" + hex64(balance(to, holder))
            }
            else -> null
        }
    }

    private fun error(id: JsonElement, code: Int, message: String) = buildJsonObject {
        put("jsonrpc", "2.0")
        put("id", id)
        putJsonObject("error") {
            put("code", code)
            put("message", message)
        }
    }

    companion object {
        const val BNB_PAIR = "0x18824a17a35f0cc13051af6a7f4c6236eef96b8a"
        const val GET_RESERVES = "0x0902f1ac"
        const val TOTAL_SUPPLY = "0x18160ddd"
        const val BALANCE_OF = "0x70a08231"
    }
}
