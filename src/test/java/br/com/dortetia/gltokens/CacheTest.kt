/*
 * Tests the key-value cache and the repository that reads through it. The first test calls
 * CacheManager directly with explicit clock values. It checks when an entry expires, which values
 * are refused, and how a stored entry that no longer decodes is read. The second test wraps a
 * counting network in a Repository. Each answer carries the network call count, so an old count
 * means the reply came from the cache. The test then reads entries by their md5 keys at times
 * offset from now to measure each lifetime.
 */
package br.com.dortetia.gltokens

import android.content.Context
import br.com.dortetia.gltokens.app.App
import br.com.dortetia.gltokens.data.db.CacheManager
import br.com.dortetia.gltokens.enums.CacheType
import br.com.dortetia.gltokens.enums.CoinType
import br.com.dortetia.gltokens.extensions.md5
import br.com.dortetia.gltokens.mvp.data.Network
import br.com.dortetia.gltokens.mvp.data.Repository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CacheTest {

    /**
     * Answers each call with its name and a running count, so a cached answer is told from a new one.
     */
    class CountingNetwork : Network {
        /**
         * One counter is shared by every method, so the suffix counts all network calls together
         * rather than per method; the expected transfers and history answers below depend on that
         * running total.
         */
        var calls = 0
        /**
         * Pre-increment makes the first answer end in "-1".
         */
        private fun answer(name: String) = "$name-${++calls}"
        override suspend fun fetchPrice(coinType: CoinType) = answer("price")
        override suspend fun fetchCoinHolders(contract: String, address: String) = answer("holders")
        override suspend fun fetchCoinTotalSupply(contract: String) = answer("supply")
        override suspend fun fetchWallet(contract: String, address: String) = answer("wallet")
        override suspend fun fetchWalletTransactions(contract: String, address: String, blockStart: Int, blockEnd: Int) = answer("transfers")
        override suspend fun fetchTransaction(hash: String) = answer("tx")
        override suspend fun fetchBlockNumber(timestamp: Long, closest: String) = answer("block")
        override suspend fun fetchCoinMarketCap() = answer("cmc")
        override suspend fun fetchLiveCoinWatch(type: String) = answer("lcw")
        override suspend fun fetchDexGuruHistory(contract: String, start: Long, end: Long) = answer("history")
        override suspend fun fetchLiveCoinWatchHistory(start: Long, end: Long) = answer("lcwHistory")
        override suspend fun fetchCoinBase() = answer("coinbase")
        override suspend fun fetchDexGuru(contract: String) = answer("dexguru")
    }

    @Test
    fun entriesExpireAndEmptyValuesAreNotStored() {
        // The third argument is the expiry time in ms and get's second argument is the time
        // checked against it: the entry still answers at exactly 1000 and is gone at 1001.
        CacheManager.add("k", "v", 1_000)
        assertEquals("v", CacheManager.get("k", 1_000)?.value)
        assertNull(CacheManager.get("k", 1_001))
        CacheManager.add("k", "", 5_000)
        CacheManager.add("k", "[]", 5_000)
        // Still a miss, so neither the empty string nor "[]" replaced the expired entry.
        assertNull(CacheManager.get("k", 1_001))

        // An entry that no longer decodes is a miss
        App().getSharedPreferences("br.com.dortetia.gltokens.cache", Context.MODE_PRIVATE).edit().putString("k", "{\"expiresAt\":\"tomorrow\"}").commit()
        assertNull(CacheManager.get("k", 0))
    }

    @Test
    fun repositoryAnswersFromTheCacheFor30Seconds() = runBlocking {
        val network = CountingNetwork()
        val repository = Repository(network)
        // First call: the network answers with count 1 and the repository records a MISS.
        assertEquals("wallet-1", repository.fetchWallet("0xC", "0xW"))
        assertEquals(CacheType.MISS, repository.cache)
        assertEquals("wallet-1", repository.fetchWallet("0xC", "0xW"))
        assertEquals(CacheType.HIT, repository.cache)
        // A different address gives a different key, so the network is called again (count 2).
        assertEquals("wallet-2", repository.fetchWallet("0xC", "0xOther"))

        val now = System.currentTimeMillis()
        // The key is the md5 of the method name followed by its arguments with no separator.
        val key = "fetchWallet0xC0xW".md5()
        assertNotNull(CacheManager.get(key, now + 29_000))
        // Alive at +29 s and gone at +31 s, so this entry lives about 30 seconds.
        assertNull(CacheManager.get(key, now + 31_000))

        // Transactions never change: kept for 30 days
        repository.fetchTransaction("0xH")
        // This is network call 3.
        assertNotNull(CacheManager.get("fetchTransaction0xH".md5(), now + 29L * 24 * 60 * 60 * 1000))

        // Transfers skip the cache read when asked to, but still refresh it
        repository.fetchWalletTransactions("0xC", "0xW", 0, 0, true)
        // The last argument true allows a cache read, and false forces a network call whose answer
        // still overwrites the entry. The first call above misses and stores "transfers-4". This
        // false call fetches "transfers-5" and replaces it. The following true call returns the
        // stored 5, so the count stays at 5.
        assertEquals("transfers-5", repository.fetchWalletTransactions("0xC", "0xW", 0, 0, false))
        assertEquals("transfers-5", repository.fetchWalletTransactions("0xC", "0xW", 0, 0, true))
        assertEquals(5, network.calls)

        // Another block or time range is another entry
        assertEquals("transfers-6", repository.fetchWalletTransactions("0xC", "0xW", 1, 2, true))
        repository.fetchDexGuruHistory("0xC", 1, 2)
        // Both history ranges miss, which gives calls 7 and 8.
        assertEquals("history-8", repository.fetchDexGuruHistory("0xC", 3, 4))
        repository.fetchLiveCoinWatchHistory(1, 2)
        // Calls 9 and 10.
        assertEquals("lcwHistory-10", repository.fetchLiveCoinWatchHistory(3, 4))
    }
}
