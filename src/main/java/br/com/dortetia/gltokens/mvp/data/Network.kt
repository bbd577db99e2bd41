/*
 * Declares the suspend fetches the data layer uses to reach price sources, block explorer pages
 * and chain nodes. Every call returns the raw response as a String and leaves parsing to callers,
 * so an implementation can be swapped without changing them.
 */
package br.com.dortetia.gltokens.mvp.data

import br.com.dortetia.gltokens.enums.CoinType

interface Network {
    suspend fun fetchPrice(coinType: CoinType): String
    suspend fun fetchCoinHolders(contract: String, address: String): String
    suspend fun fetchCoinTotalSupply(contract: String): String
    suspend fun fetchWallet(contract: String, address: String): String
    suspend fun fetchWalletTransactions(contract: String, address: String, blockStart: Int, blockEnd: Int): String
    suspend fun fetchTransaction(hash: String): String
    suspend fun fetchBlockNumber(timestamp: Long, closest: String): String
    suspend fun fetchCoinMarketCap(): String
    suspend fun fetchLiveCoinWatch(type: String): String
    suspend fun fetchDexGuruHistory(contract: String, start: Long, end: Long): String
    suspend fun fetchLiveCoinWatchHistory(start: Long, end: Long): String
    suspend fun fetchCoinBase(): String
    suspend fun fetchDexGuru(contract: String): String
}
