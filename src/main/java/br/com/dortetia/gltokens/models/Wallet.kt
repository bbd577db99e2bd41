/*
 * Holds one token wallet's balances, trade totals, averages and market figures as plain numbers,
 * and turns each into a display string using the default locale's separators. The coin-denominated
 * fields (amountCOIN, amountCOINEarned, averageCOINEarned, amountSupplyCOIN) are set first.
 * updateValues then converts them into BRL, USD and BNB amounts using per-coin prices read from
 * App().cotation. The string getters are read last: most fiat and BNB strings are scaled by
 * amountMultiplier, but coin counts and the purchased and sold totals are not. Each getter builds
 * a new DecimalFormat on every read, so it always reflects the current field values.
 */
package br.com.dortetia.gltokens.models

import br.com.dortetia.gltokens.app.App
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.properties.Delegates

class Wallet {

    /**
     * Read once when the object is created, so a later change of the default locale does not
     * affect this instance's strings.
     */
    val culture: Locale = Locale.getDefault()
    /**
     * Grouped by thousands, with at least 4 and at most 9 decimals. For example, 1234.5 in a US
     * locale becomes "1,234.5000".
     */
    val pattern09d: String = "###,###,###,###,##0.0000#####"
    val pattern03d: String = "###,###,###,###,##0.000"
    val pattern02d: String = "###,###,##0.00"
    /**
     * Always exactly 12 decimals and no grouping. For example, 0.0000001 becomes "0.000000100000",
     * which keeps tiny per-coin prices readable.
     */
    val pattern12d: String = "0.000000000000"
    private val patternGroup: String = "###,###,##0"

    var address = ""

    var amountBNB: Double = 0.0
    var amountBRL: Double = 0.0
    /**
     * An observable delegate with an empty callback stores and returns the value like a plain var.
     */
    var amountUSD: Double by Delegates.observable(0.0) { property, oldValue, newValue -> }
    var amountCOIN: Double = 0.0
    var amountDeadCOIN: Double = 0.0

    var transaction: TransactionData = TransactionData()

    var amountUSDPurchased: Double by Delegates.observable(0.0) { property, oldValue, newValue -> }
    var amountUSDSold: Double by Delegates.observable(0.0) { property, oldValue, newValue -> }
    var amountUSDEarned: Double by Delegates.observable(0.0) { property, oldValue, newValue -> }
    var amountCOINIncreased: Double = 0.0
    var amountBNBPurchased: Double = 0.0
    var amountBNBSold: Double = 0.0
    var amountBNBEarned: Double = 0.0
    var amountBRLPurchased: Double = 0.0
    var amountBRLSold: Double = 0.0
    var amountBRLEarned: Double = 0.0
    var amountCOINPurchased: Double = 0.0
    var amountCOINSold: Double = 0.0
    var amountCOINEarned: Double = 0.0

    var averageUSDEarned: Double by Delegates.observable(0.0) { property, oldValue, newValue -> }
    var averageBNBEarned: Double = 0.0
    var averageBRLEarned: Double = 0.0
    var averageCOINEarned: Double = 0.0

    var dollarToday: Double = 0.0
    var bnbToday: Double = 0.0

    var exchanges: MutableList<ExchangeInfo> = arrayListOf()
    var amountTotalCOIN: Long = 0

    var oneCOINInUSD: Double by Delegates.observable(0.0) { property, oldValue, newValue -> }
    var oneCOINInBRL: Double = 0.0
    var oneCOINInBNB: Double = 0.0
    var amountSupplyCOIN: Double = 0.0
    var amountMarketCapBRL: Double = 0.0
    var amountMarketCapUSD: Double by Delegates.observable(0.0) { property, oldValue, newValue -> }
    var amountMarketCapBNB: Double = 0.0
    var amountHolders: Long = 0
    var amountTransfers: Long = 0

    /**
     * Scales the fiat and BNB strings that multiply by it. The default of 1.0 leaves them
     * unchanged. Coin counts, purchased and sold strings, the dollar string and the BNB price
     * strings ignore it.
     */
    var amountMultiplier: Double = 1.0
    var amountMultiplierType: Int = 0

    /**
     * In the oneBillionIn getters, this Int is multiplied after a Double, so the product is
     * computed in Double and cannot overflow Int.
     */
    var oneBillion: Int = 1000000000

    var error = StringBuilder()

    /**
     * Coin count with 4 to 9 decimals, with no currency prefix and no multiplier.
     */
    val coin: String get() = DecimalFormat(pattern09d,DecimalFormatSymbols(culture)).format(amountCOIN)
    val increasedCOIN: String get() = DecimalFormat(pattern09d,DecimalFormatSymbols(culture)).format(amountCOINIncreased)

    /**
     * The multiplier is applied before formatting. For example, amountBRL 10.0 with
     * amountMultiplier 2.0 gives "R$ 20.00".
     */
    val brl: String get() = "R$ " + DecimalFormat(pattern02d,DecimalFormatSymbols(culture)).format((amountMultiplier * amountBRL))
    val usd: String get() = "US$ " + DecimalFormat(pattern02d,DecimalFormatSymbols(culture)).format((amountMultiplier * amountUSD))
    val bnb: String get() = "BNB " + DecimalFormat(pattern09d,DecimalFormatSymbols(culture)).format((amountMultiplier * amountBNB))

    val purchasedCOIN: String get() = DecimalFormat(pattern03d,DecimalFormatSymbols(culture)).format(amountCOINPurchased)
    val purchasedBRL: String get() = "R$ " + DecimalFormat(pattern02d,DecimalFormatSymbols(culture)).format(amountBRLPurchased)
    val purchasedUSD: String get() = "US$ " + DecimalFormat(pattern02d,DecimalFormatSymbols(culture)).format(amountUSDPurchased)
    val purchasedBNB: String get() = "BNB " + DecimalFormat(pattern09d,DecimalFormatSymbols(culture)).format(amountBNBPurchased)

    val soldCOIN: String get() = DecimalFormat(pattern03d,DecimalFormatSymbols(culture)).format(amountCOINSold)
    val soldBRL: String get() = "R$ " + DecimalFormat(pattern02d,DecimalFormatSymbols(culture)).format(amountBRLSold)
    val soldUSD: String get() = "US$ " + DecimalFormat(pattern02d,DecimalFormatSymbols(culture)).format(amountUSDSold)
    val soldBNB: String get() = "BNB " + DecimalFormat(pattern09d,DecimalFormatSymbols(culture)).format(amountBNBSold)

    val earnedCOIN: String get() = DecimalFormat(pattern03d,DecimalFormatSymbols(culture)).format(amountCOINEarned)
    val earnedBRL: String get() = "R$ " + DecimalFormat(pattern02d,DecimalFormatSymbols(culture)).format((amountMultiplier * amountBRLEarned))
    val earnedUSD: String get() = "US$ " + DecimalFormat(pattern02d,DecimalFormatSymbols(culture)).format((amountMultiplier * amountUSDEarned))
    val earnedBNB: String get() = "BNB " + DecimalFormat(pattern09d,DecimalFormatSymbols(culture)).format((amountMultiplier * amountBNBEarned))

    val averageCOIN: String get() = DecimalFormat(pattern03d,DecimalFormatSymbols(culture)).format(averageCOINEarned)
    val averageBRL: String get() = "R$ " + DecimalFormat(pattern02d,DecimalFormatSymbols(culture)).format((amountMultiplier * averageBRLEarned))
    val averageUSD: String get() = "US$ " + DecimalFormat(pattern02d,DecimalFormatSymbols(culture)).format((amountMultiplier * averageUSDEarned))
    val averageBNB: String get() = "BNB " + DecimalFormat(pattern09d,DecimalFormatSymbols(culture)).format((amountMultiplier * averageBNBEarned))

    val oneBRL: String get() = "R$ " + DecimalFormat(pattern12d,DecimalFormatSymbols(culture)).format((amountMultiplier * oneCOINInBRL))
    val oneUSD: String get() = "US$ " + DecimalFormat(pattern12d,DecimalFormatSymbols(culture)).format((amountMultiplier * oneCOINInUSD))
    val oneBNB: String get() = "BNB " + DecimalFormat(pattern12d,DecimalFormatSymbols(culture)).format((amountMultiplier * oneCOINInBNB))

    /**
     * Shows up to 9 decimals and drops trailing zeros. For example, 1.5 gives "x 1.5" and 2.0
     * gives "x 2".
     */
    val multiplier: String get() = "x " + DecimalFormat("0.#########",DecimalFormatSymbols(culture)).format(amountMultiplier)

    val deadCOIN: String get() = DecimalFormat(pattern03d,DecimalFormatSymbols(culture)).format(amountDeadCOIN)
    val supplyCOIN: String get() = DecimalFormat(pattern03d,DecimalFormatSymbols(culture)).format(amountSupplyCOIN)
    val marketCapBRL: String get() = "R$ " + DecimalFormat(pattern02d,DecimalFormatSymbols(culture)).format((amountMultiplier * amountMarketCapBRL))
    val marketCapUSD: String get() = "US$ " + DecimalFormat(pattern02d,DecimalFormatSymbols(culture)).format((amountMultiplier * amountMarketCapUSD))
    /**
     * Unlike the other BNB strings, this one uses 3 fixed decimals instead of 4 to 9.
     */
    val marketCapBNB: String get() = "BNB " + DecimalFormat(pattern03d,DecimalFormatSymbols(culture)).format((amountMultiplier * amountMarketCapBNB))

    /**
     * Integer counts are grouped by thousands and shown without decimals.
     */
    val holders: String get() = DecimalFormat(patternGroup,DecimalFormatSymbols(culture)).format(amountHolders)
    val transfers: String get() = DecimalFormat(patternGroup,DecimalFormatSymbols(culture)).format(amountTransfers)

    /**
     * Value of 1,000,000,000 coins at the stored per-coin price. For example, oneCOINInBRL
     * 0.000002 with multiplier 1.0 gives 2000.0, shown as "R$ 2,000.00".
     */
    val oneBillionInBRL: String get() = "R$ " + DecimalFormat(pattern02d,DecimalFormatSymbols(culture)).format((amountMultiplier * oneBillion * oneCOINInBRL))
    val oneBillionInUSD: String get() = "US$ " + DecimalFormat(pattern02d,DecimalFormatSymbols(culture)).format((amountMultiplier * oneBillion * oneCOINInUSD))
    val oneBillionInBNB: String get() = "BNB " + DecimalFormat(pattern03d,DecimalFormatSymbols(culture)).format((amountMultiplier * oneBillion * oneCOINInBNB))

    val bnbInUSD: String get() = "US$ " + DecimalFormat(pattern02d,DecimalFormatSymbols(culture)).format(bnbToday)
    /**
     * bnbToday is shown as US$ above and dollarToday as R$ below, so their product is labelled R$.
     * For example, 300 × 5 gives "R$ 1,500.00". The multiplier is not applied.
     */
    val bnbInBRL: String get() = "R$ " + DecimalFormat(pattern02d,DecimalFormatSymbols(culture)).format((bnbToday * dollarToday))
    val dollar: String get() = "R$ " + DecimalFormat(pattern02d,DecimalFormatSymbols(culture)).format(dollarToday)

    /**
     * Recomputes every converted amount from the current coin counts. It must run after those
     * counts change and before the matching strings are read, or the strings will show stale
     * values. Purchased and sold amounts are not touched.
     */
    fun updateValues() {
        // Prices come from the cotation object, not from this wallet's own oneCOINIn fields. So
        // oneBRL, oneUSD and oneBNB can differ from the rates used here.
        App().cotation.let {
            amountBRL = amountCOIN * it.oneCOINInBRL
            amountUSD = amountCOIN * it.oneCOINInUSD
            amountBNB = amountCOIN * it.oneCOINInBNB

            // Earnings use the same per-coin prices as the balance. For example, 500 coins earned
            // at 0.01 USD each gives amountUSDEarned 5.0.
            amountBRLEarned = amountCOINEarned * it.oneCOINInBRL
            amountUSDEarned = amountCOINEarned * it.oneCOINInUSD
            amountBNBEarned = amountCOINEarned * it.oneCOINInBNB

            // The average coin earnings are converted in the same way.
            averageBRLEarned = averageCOINEarned * it.oneCOINInBRL
            averageUSDEarned = averageCOINEarned * it.oneCOINInUSD
            averageBNBEarned = averageCOINEarned * it.oneCOINInBNB

            // Market cap is supply times price. For example, a supply of 1e12 at 0.000001 USD
            // gives 1,000,000 USD before the multiplier is applied in the getter.
            amountMarketCapBRL = amountSupplyCOIN * it.oneCOINInBRL
            amountMarketCapUSD = amountSupplyCOIN * it.oneCOINInUSD
            amountMarketCapBNB = amountSupplyCOIN * it.oneCOINInBNB
        }
    }

}
