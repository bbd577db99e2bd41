/*
 * Wraps a Network so that most string responses come from CacheManager while an entry is still
 * valid, and are otherwise fetched and stored with an expiry time. Each caching method builds a
 * key by md5-hashing its own name joined with its arguments, then asks the cache using the current
 * time. On a hit it returns the stored value, and on a miss it calls the network and adds the
 * result. The public cache field is shared state that records whether the latest call was a hit or
 * a miss. One instance is shared through getInstance.
 */
package br.com.dortetia.gltokens.mvp.data

import br.com.dortetia.gltokens.data.db.CacheManager
import br.com.dortetia.gltokens.enums.CacheType
import br.com.dortetia.gltokens.enums.CoinType
import br.com.dortetia.gltokens.extensions.days
import br.com.dortetia.gltokens.extensions.md5

class Repository(private val network: Network) {
    /**
     * Every method except fetchPrice resets this to MISS on entry, and only a returned stored
     * value sets it to HIT, so it describes just the most recent call that touched it.
     */
    var cache = CacheType.MISS
    /**
     * This is added to System.currentTimeMillis(), so it is in milliseconds: ordinary entries
     * expire 30 seconds after they are written.
     */
    val interval = 30000

    /**
     * This goes straight to the network, with no cache read or write, and leaves the cache field
     * as it was.
     */
    suspend fun fetchPrice(coinType: CoinType) = network.fetchPrice(coinType)

    suspend fun fetchCoinHolders(contract: String, address: String): String {
        cache = CacheType.MISS
        // The same method name and arguments always produce the same key, so repeated calls with
        // one contract and address find the same entry.
        val key = "fetchCoinHolders$contract$address".md5()
        // A null result counts as a miss; an entry is only returned when CacheManager yields one
        // for this key and time.
        val value = CacheManager.get(key, System.currentTimeMillis())
        value?.let {
            cache = CacheType.HIT
            // This return sits inside an inline let, so it leaves fetchCoinHolders itself and the
            // network call below is skipped.
            return it.value
        }
        // The network result is handed to the cache whatever it is (CacheManager skips empty
        // values), and apply returns it unchanged.
        return network.fetchCoinHolders(contract, address).apply {
            CacheManager.add(key, this, System.currentTimeMillis() + interval)
        }
    }

    suspend fun fetchCoinTotalSupply(contract: String): String {
        cache = CacheType.MISS
        val key = "fetchCoinTotalSupply$contract".md5()
        val value = CacheManager.get(key, System.currentTimeMillis())
        value?.let {
            cache = CacheType.HIT
            return it.value
        }
        return network.fetchCoinTotalSupply(contract).apply {
            CacheManager.add(key, this, System.currentTimeMillis() + interval)
        }
    }

    suspend fun fetchWallet(contract: String, address: String): String {
        cache = CacheType.MISS
        val key = "fetchWallet$contract$address".md5()
        val value = CacheManager.get(key, System.currentTimeMillis())
        value?.let {
            cache = CacheType.HIT
            return it.value
        }
        return network.fetchWallet(contract, address).apply {
            CacheManager.add(key, this, System.currentTimeMillis() + interval)
        }
    }

    suspend fun fetchWalletTransactions(
        contract: String,
        address: String,
        blockStart: Int,
        blockEnd: Int,
        useCache: Boolean
    ): String {
        cache = CacheType.MISS
        // The block range is part of the key. With useCache false the read is skipped, but the
        // result is still written.
        val key = "fetchWalletTransactions$contract$address$blockStart$blockEnd".md5()
        if (useCache) {
            val value = CacheManager.get(key, System.currentTimeMillis())
            value?.let {
                cache = CacheType.HIT
                return it.value
            }
        }
        return network.fetchWalletTransactions(contract, address, blockStart, blockEnd).apply {
            CacheManager.add(key, this, System.currentTimeMillis() + interval)
        }
    }

    suspend fun fetchTransaction(hash: String): String {
        cache = CacheType.MISS
        val key = "fetchTransaction$hash".md5()
        val value = CacheManager.get(key, System.currentTimeMillis())
        value?.let {
            cache = CacheType.HIT
            return it.value
        }
        // Transactions don't change, so they are kept much longer than other entries
        return network.fetchTransaction(hash).apply {
            CacheManager.add(key, this, System.currentTimeMillis() + 30.days)
        }
    }

    suspend fun fetchCoinMarketCap(): String {
        cache = CacheType.MISS
        // This key has no arguments, so all callers share one market cap entry.
        val key = "fetchCoinMarketCap".md5()
        val value = CacheManager.get(key, System.currentTimeMillis())
        value?.let {
            cache = CacheType.HIT
            return it.value
        }
        return network.fetchCoinMarketCap().apply {
            CacheManager.add(key, this, System.currentTimeMillis() + interval)
        }
    }

    suspend fun fetchLiveCoinWatch(type: String): String {
        cache = CacheType.MISS
        val key = "fetchLiveCoinWatch$type".md5()
        val value = CacheManager.get(key, System.currentTimeMillis())
        value?.let {
            cache = CacheType.HIT
            return it.value
        }
        return network.fetchLiveCoinWatch(type).apply {
            CacheManager.add(key, this, System.currentTimeMillis() + interval)
        }
    }

    suspend fun fetchDexGuru(contract: String): String {
        cache = CacheType.MISS
        val key = "fetchDexGuru$contract".md5()
        val value = CacheManager.get(key, System.currentTimeMillis())
        value?.let {
            cache = CacheType.HIT
            return it.value
        }
        return network.fetchDexGuru(contract).apply {
            CacheManager.add(key, this, System.currentTimeMillis() + interval)
        }
    }

    suspend fun fetchCoinBase(): String {
        cache = CacheType.MISS
        val key = "fetchCoinBase".md5()
        val value = CacheManager.get(key, System.currentTimeMillis())
        value?.let {
            cache = CacheType.HIT
            return it.value
        }
        return network.fetchCoinBase().apply {
            CacheManager.add(key, this, System.currentTimeMillis() + interval)
        }
    }

    suspend fun fetchBlockNumber(timestamp: Long, closest: String): String {
        cache = CacheType.MISS
        // No key is built and nothing is stored, so every call reaches the network; the cache
        // field still reads MISS afterwards.
        return network.fetchBlockNumber(timestamp, closest)
    }

    suspend fun fetchDexGuruHistory(contract: String, start: Long, end: Long): String {
        cache = CacheType.MISS
        // Both range ends are in the key, so each distinct start and end pair gets its own
        // 30-second entry.
        val key = "fetchDexGuruHistory$contract$start$end".md5()
        val value = CacheManager.get(key, System.currentTimeMillis())
        value?.let {
            cache = CacheType.HIT
            return it.value
        }
        return network.fetchDexGuruHistory(contract, start, end).apply {
            CacheManager.add(key, this, System.currentTimeMillis() + interval)
        }
    }

    suspend fun fetchLiveCoinWatchHistory(start: Long, end: Long): String {
        cache = CacheType.MISS
        val key = "fetchLiveCoinWatchHistory$start$end".md5()
        val value = CacheManager.get(key, System.currentTimeMillis())
        value?.let {
            cache = CacheType.HIT
            return it.value
        }
        return network.fetchLiveCoinWatchHistory(start, end).apply {
            CacheManager.add(key, this, System.currentTimeMillis() + interval)
        }
    }

    companion object {
        /**
         * Volatile makes the instance written inside the lock visible to threads that read
         * INSTANCE without taking the lock.
         */
        @Volatile
        private var INSTANCE: Repository? = null

        /**
         * Once an instance exists, the network passed on later calls is ignored and the first one
         * stays in use.
         */
        fun getInstance(network: Network) =
            INSTANCE ?: synchronized(this) {
                // The second null check runs under the lock, so two threads that both saw null
                // outside it still create only one Repository.
                INSTANCE ?: Repository(network).also {
                    INSTANCE = it
                }
            }
    }
}
