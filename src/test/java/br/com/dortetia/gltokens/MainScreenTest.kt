/*
 * Checks that a full load of the main screen from the sample server fills the app-wide quote,
 * token, wallet and exchange state and shows it formatted. It also checks that tapping an exchange
 * row opens that exchange's site. The first test reads state from App() after mainScreen() has
 * waited for loading, and reads the visible texts from the window. The other tests build a
 * Presenter, call single model retrieval methods inside runBlocking, and read the results back
 * from the presenter.
 */
package br.com.dortetia.gltokens

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.dortetia.gltokens.app.App
import br.com.dortetia.gltokens.enums.Exchanges
import br.com.dortetia.gltokens.mvp.Presenter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.Host

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    /**
     * The tolerance is one part in a billion of the expected value; an expected 0 therefore needs
     * an exact match.
     */
    private fun assertNear(expected: Double, actual: Double) = assertEquals(expected, actual, expected * 1e-9)

    @Test
    fun mainScreenShowsQuotesTokenInfoWalletFiguresAndExchanges() {
        serve()
        val activity = mainScreen()
        val shown = Host.texts(activity.window.decorView)

        // Quotes: awesomeapi, the BNB pair's and the token pair's reserves, bscscan's holder page
        val cotation = App().cotation
        assertNear(5.1234, cotation.oneUSDInBRL)
        assertNear(312.4, cotation.oneBNBInUSD)
        assertNear(0.00004, cotation.oneCOINInBNB)
        assertTrue(cotation.oneCOINInBNBAtBSC > 0)
        // The BRL price is oneCOINInBNB × oneBNBInUSD × oneUSDInBRL: 0.00004 × 312.4 × 5.1234 =
        // 0.0640220064, shown to nine decimals.
        assertTrue(shown.containsAll(listOf("USD R$ 5.12", "BNB US$ 312.40", "R$ 0.064022006")))

        // Token info: dead supply counts the blocked one; current supply is what is left
        val token = App().token
        assertNear(1e9, token.totalSupply)
        assertNear(3.5e8, token.deadSupply)
        assertNear(1e8, token.blockedSupply)
        // 1e9 − 3.5e8 = 6.5e8, which the screen shows as 65.00% of the total.
        assertNear(6.5e8, token.currentSupply)
        assertEquals(5321, token.holders)
        assertTrue(shown.containsAll(listOf("(65.00%) 650,000,000", "5,321")))

        // Wallet: balance, and what its transfers bought and sold (the largest USD line of each tx)
        val wallet = App().wallet
        assertNear(152340.5, wallet.amountCOIN)
        assertNear(180000.0, wallet.transaction.amountPurchasedCOIN)
        assertNear(2215.3, wallet.transaction.amountPurchasedUSD)
        assertNear(30000.0, wallet.transaction.amountSoldCOIN)
        // 150,000 is purchased minus sold, 180,000 − 30,000; so the earned amount is 2,340.5.
        assertNear(152340.5 - 150000.0, wallet.amountCOINEarned)
        assertTrue(shown.containsAll(listOf("152,340.5000 EMP", "180,000.000", "US$ 2,215.30", "30,000.000")))
        // Sold BNB keeps the BNB amounts' decimals
        assertTrue(shown.contains("BNB 1.198649952"))

        // Exchanges: the average row first, then dex.guru's price; a tap opens the exchange's site
        assertEquals(listOf(Exchanges.AVERAGE, Exchanges.DEXGURU), App().exchanges.map { it.data })
        // The average row's price equals dex.guru's here, since it is the only other source.
        assertNear(0.01251, App().exchanges[0].amountPrice)
        val rows = activity.findViewById<RecyclerView>(R.id.main_exchanges)
        // Row 1 is dex.guru's; the click must reach a row already bound by the list.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.exchangerow_exchange).performClick()
        val site = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, site.action)
        assertEquals(Exchanges.DEXGURU.url, site.dataString)
    }

    @Test
    fun quotesFallBackToThePtaxPageAndToBscscansBnbPrice() = runBlocking {
        // Each edit disables one normal source so the asserted values can only come from a
        // fallback; 300.5 appears only in the edited ethusd field.
        serve {
            it.replace(Regex("\"awesomeapi\": \\{[^}]*\\},"), "")
                .replace(Regex("(\"0x18824a17a35f0cc13051af6a7f4c6236eef96b8a\": )\\{[^}]*\\}"), "$1{\"result\": \"0x01\"}")
                .replace("\"ethusd\": \"312.40\"", "\"ethusd\": \"300.5\"")
        }
        val presenter = Presenter()
        presenter.model.retrieveUSDPrice()
        presenter.model.retrieveBNBPrice()
        assertNear(5.118, presenter.cotation.oneUSDInBRL)
        assertNear(300.5, presenter.cotation.oneBNBInUSD)
    }

    @Test
    fun eachExchangeSourceAddsItsPrice() = runBlocking {
        serve()
        // Set before the calls because Brasil Bitcoin's price is divided by this rate.
        App().cotation.oneUSDInBRL = 5.1234
        val presenter = Presenter()
        with(presenter.model) {
            retrieveCoinMarketCap()
            retrieveLiveCoinWatch()
            retrieveDexGuru(App().settings.currentContract.address)
            retrieveCoinBase()
            retrieveBrasilBitcoin()
            retrieveCointiger()
            retrieveHotbit()
            // The sample answers this timestamp with block 39400000.
            assertEquals(39400000, retrieveBlockNumber(1717500000, "after"))
        }
        // Compared as nine-decimal strings in the order the rows were added; the two Pancake rows
        // appear between CoinMarketCap's and LiveCoinWatch's, one at 0.0. Worked: Brasil Bitcoin
        // is 63991.27 / 1e6 / 5.1234 ≈ 0.012490, and Cointiger is 1.0002 × 0.01247 = 0.012472494.
        assertEquals(
            listOf(
                Exchanges.COINMARKETCAP to 0.01253, Exchanges.PANCAKEV2 to 0.01248, Exchanges.PANCAKE to 0.0,
                Exchanges.LIVECOINWATCH to 0.01252, Exchanges.DEXGURU to 0.01251, Exchanges.COINBASE to 0.01245,
                Exchanges.BRASILBITCOIN to 63991.27 / 1e6 / 5.1234, Exchanges.COINTIGER to 1.0002 * 0.01247, Exchanges.HOTBIT to 0.0125
            ).map { (exchange, price) -> exchange.name to "%.9f".format(price) },
            presenter.exchanges.map { it.data.name to "%.9f".format(it.amountPrice) }
        )

        // Without a USD/BRL rate, Brasil Bitcoin adds nothing
        App().cotation.oneUSDInBRL = 0.0
        // Cleared so the size check counts only what the next call adds.
        presenter.exchanges.clear()
        presenter.model.retrieveBrasilBitcoin()
        assertEquals(0, presenter.exchanges.size)
    }
}
