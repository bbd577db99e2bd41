/*
 * Turns the figures held in a Wallet, a second Wallet (walletAux), a CotationInfo and a TokenInfo
 * into display strings for the screen. Callers assign those objects, and each getter rebuilds its
 * DecimalFormat and recomputes its text on every read, so nothing is cached. Most wallet, price
 * and market-cap values are scaled by the sum amountMultiplier + amountMultiplierType before
 * formatting. Transaction totals, exchange rates and the walletAux values are shown unscaled.
 * Several getters wrap part of their text in an inline markup of the form {`text` <style/>} so
 * that part is rendered smaller or bold.
 */
package br.com.dortetia.gltokens.models

import br.com.dortetia.gltokens.app.App
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Locale

class Visualization {
    /**
     * Values read from wallet are scaled by the multiplier; the ones read from walletAux are not.
     */
    var wallet = Wallet()
    var walletAux = Wallet()
    var cotation = CotationInfo()
    var token = TokenInfo()
    var exchanges: List<ExchangeInfo> = ArrayList<ExchangeInfo>()

    /**
     * Read once when the object is built, so a later change of the default locale does not affect
     * an existing instance.
     */
    val culture: Locale = Locale.getDefault()
    /**
     * Shows at least four and at most nine decimals, with HALF_EVEN rounding by default; in an
     * en-US locale 1234.5 becomes "1,234.5000" and 0.123456789012 becomes "0.123456789".
     */
    val pattern09d = "###,###,###,###,##0.0000#####"
    val pattern02d = "###,###,##0.00"
    val pattern03d = "###,###,###,###,##0.000"
    val pattern06d = "###,###,###,###,##0.000000"
    val pattern12d = "###,###,###,###,##0.000000000000"
    /**
     * Shows no decimals, so any fraction is rounded away.
     */
    private val patternGroup = "###,###,##0"
    /**
     * These are coin counts, multiplied by a one-coin price in the oneThousandIn* and
     * oneMillionIn* getters.
     */
    var oneThousand = 1000
    var oneMillion = 1000000
    
    // Integer part as plain text, decimals and symbol in a smaller styled span
    val coin: String
        get() {
            // pattern09d always yields at least four decimals, so splitting on the locale's
            // separator leaves a second part at amount[1]. In en-US, 1234.5 gives "1,234" plus
            // "{`.5000 SYM` <text-size:13dp/>}", where SYM is the symbol of
            // App().settings.currentContract, read on each access.
            val sep = DecimalFormatSymbols(culture).decimalSeparator
            val amount = DecimalFormat(pattern09d, DecimalFormatSymbols(culture)).format(wallet.amountCOIN).split(sep)
            return "${amount[0]}" +
                   "{`${sep}${amount[1]} ${App().settings.currentContract.symbol}` <text-size:13dp/>}"
        }

    /**
     * Unlike the currency getters below, this one does not apply the multiplier.
     */
    val increasedCOIN: String
        get() = DecimalFormat(pattern09d, DecimalFormatSymbols(culture)).format(wallet.amountCOINIncreased)

    /**
     * The factor is amountMultiplier + amountMultiplierType; with type 1 and multiplier 0.25, an
     * amount of 100 shows as "R$ 125.00" in en-US.
     */
    val brl: String
        get() = "R$ ${DecimalFormat(pattern02d, DecimalFormatSymbols(culture)).format(wallet.amountBRL * (  wallet.amountMultiplier + wallet.amountMultiplierType))}"

    val usd: String
        get() = "US$ ${DecimalFormat(pattern02d, DecimalFormatSymbols(culture)).format(wallet.amountUSD * (  wallet.amountMultiplier + wallet.amountMultiplierType))}"

    val bnb: String
        get() = "BNB ${DecimalFormat(pattern09d, DecimalFormatSymbols(culture)).format(wallet.amountBNB * (  wallet.amountMultiplier + wallet.amountMultiplierType))}"

    /**
     * Transaction totals are shown as recorded, with no multiplier, and coin counts use three
     * decimals.
     */
    val purchasedCOIN: String
        get() = DecimalFormat(pattern03d, DecimalFormatSymbols(culture)).format(wallet.transaction.amountPurchasedCOIN)

    val purchasedBRL: String
        get() = "R$ ${DecimalFormat(pattern02d, DecimalFormatSymbols(culture)).format(wallet.transaction.amountPurchasedBRL)}"

    val purchasedUSD: String
        get() = "US$ ${DecimalFormat(pattern02d, DecimalFormatSymbols(culture)).format(wallet.transaction.amountPurchasedUSD)}"

    val purchasedBNB: String
        get() = "BNB ${DecimalFormat(pattern09d, DecimalFormatSymbols(culture)).format(wallet.transaction.amountPurchasedBNB)}"

    val soldCOIN: String
        get() = DecimalFormat(pattern03d, DecimalFormatSymbols(culture)).format(wallet.transaction.amountSoldCOIN)

    val soldBRL: String
        get() = "R$ ${DecimalFormat(pattern02d, DecimalFormatSymbols(culture)).format(wallet.transaction.amountSoldBRL)}"

    val soldUSD: String
        get() = "US$ ${DecimalFormat(pattern02d, DecimalFormatSymbols(culture)).format(wallet.transaction.amountSoldUSD)}"

    val soldBNB: String
        get() = "BNB ${DecimalFormat(pattern09d, DecimalFormatSymbols(culture)).format(wallet.transaction.amountSoldBNB)}"

    /**
     * Earned coins are unscaled, while the earned BRL, USD and BNB values below are multiplied by
     * the factor.
     */
    val earnedCOIN: String
        get() = DecimalFormat(pattern03d, DecimalFormatSymbols(culture)).format(wallet.amountCOINEarned)

    val earnedBRL: String
        get() = "R$ ${DecimalFormat(pattern02d, DecimalFormatSymbols(culture)).format(wallet.amountBRLEarned * (  wallet.amountMultiplier + wallet.amountMultiplierType))}"

    val earnedUSD: String
        get() = "US$ ${DecimalFormat(pattern02d, DecimalFormatSymbols(culture)).format(wallet.amountUSDEarned * (  wallet.amountMultiplier + wallet.amountMultiplierType))}"

    val earnedBNB: String
        get() = "BNB ${DecimalFormat(pattern09d, DecimalFormatSymbols(culture)).format(wallet.amountBNBEarned * (  wallet.amountMultiplier + wallet.amountMultiplierType))}"

    /**
     * Averages follow the same rule: coins are raw and currency values are scaled.
     */
    val averageCOIN: String
        get() = DecimalFormat(pattern03d, DecimalFormatSymbols(culture)).format(wallet.averageCOINEarned)

    val averageBRL: String
        get() = "R$ ${DecimalFormat(pattern02d, DecimalFormatSymbols(culture)).format(wallet.averageBRLEarned * (  wallet.amountMultiplier + wallet.amountMultiplierType))}"

    val averageUSD: String
        get() = "US$ ${DecimalFormat(pattern02d, DecimalFormatSymbols(culture)).format(wallet.averageUSDEarned * (  wallet.amountMultiplier + wallet.amountMultiplierType))}"

    val averageBNB: String
        get() = "BNB ${DecimalFormat(pattern09d, DecimalFormatSymbols(culture)).format(wallet.averageBNBEarned * (  wallet.amountMultiplier + wallet.amountMultiplierType))}"

    val multiplier: String
        get() {
            // Type 0 shows the raw multiplier with up to nine decimals. Above 1 it also appends a
            // percent, so 2.5 gives "2.5 {`(250%)` <text-size:24px/>}". Any other type shows the
            // multiplier alone as a whole percent, so 0.25 gives "25%".
            if(wallet.amountMultiplierType == 0) {
                return if(wallet.amountMultiplier > 1) {
                    "${DecimalFormat("0.#########", DecimalFormatSymbols(culture)).format(wallet.amountMultiplier)} " +
                    "{`(${DecimalFormat(patternGroup, DecimalFormatSymbols(culture)).format(wallet.amountMultiplier * 100)}%)` <text-size:24px/>}"
                }
                else {
                    "${DecimalFormat("0.#########", DecimalFormatSymbols(culture)).format(wallet.amountMultiplier)}"
                }
            }
            else return DecimalFormat("#%", DecimalFormatSymbols(culture)).format(wallet.amountMultiplier)
        }

    /**
     * One-coin prices are scaled by the same factor as the wallet balances, with up to nine
     * decimals.
     */
    val oneCOINInBRL: String
        get() = "R$ ${DecimalFormat(pattern09d, DecimalFormatSymbols(culture)).format(cotation.oneCOINInBRL * ( wallet.amountMultiplier + wallet.amountMultiplierType))}"

    val oneCOINInUSD: String
        get() = "US$ ${DecimalFormat(pattern09d, DecimalFormatSymbols(culture)).format(cotation.oneCOINInUSD * ( wallet.amountMultiplier + wallet.amountMultiplierType))}"

    val oneCOINInBNB: String
        get() = "BNB ${DecimalFormat(pattern09d, DecimalFormatSymbols(culture)).format(cotation.oneCOINInBNB * ( wallet.amountMultiplier + wallet.amountMultiplierType))}"

    /**
     * With factor 1 and a one-coin price of 0.002, this is 1 * 1000 * 0.002 = 2, shown as "R$
     * 2.000000" in en-US.
     */
    val oneThousandInBRL: String
        get() = "R$ ${DecimalFormat(pattern06d, DecimalFormatSymbols(culture)).format(( wallet.amountMultiplier + wallet.amountMultiplierType) * oneThousand * cotation.oneCOINInBRL)}"

    val oneThousandInUSD: String
        get() = "US$ ${DecimalFormat(pattern06d, DecimalFormatSymbols(culture)).format(( wallet.amountMultiplier + wallet.amountMultiplierType) * oneThousand * cotation.oneCOINInUSD)}"

    val oneThousandInBNB: String
        get() = "BNB ${DecimalFormat(pattern06d, DecimalFormatSymbols(culture)).format(( wallet.amountMultiplier + wallet.amountMultiplierType) * oneThousand * cotation.oneCOINInBNB)}"

    /**
     * The million-coin values use two decimals for all three currencies, BNB included.
     */
    val oneMillionInBRL: String
        get() = "R$ ${DecimalFormat(pattern02d, DecimalFormatSymbols(culture)).format(    ( wallet.amountMultiplier + wallet.amountMultiplierType) * oneMillion * cotation.oneCOINInBRL)}"

    val oneMillionInUSD: String
        get() = "US$ ${DecimalFormat(pattern02d, DecimalFormatSymbols(culture)).format(   ( wallet.amountMultiplier + wallet.amountMultiplierType) * oneMillion * cotation.oneCOINInUSD)}"

    val oneMillionInBNB: String
        get() = "BNB ${DecimalFormat(pattern02d, DecimalFormatSymbols(culture)).format(   ( wallet.amountMultiplier + wallet.amountMultiplierType) * oneMillion * cotation.oneCOINInBNB)}"

    val deadCOIN: String
        get() {
            // With deadSupply 250000 and totalSupply 1000000, the result is "{`(25.00%)`
            // <text-size:10dp; text-style:bold/>} 250,000" in en-US. The bold share comes first,
            // then the count as a whole number.
            val per = "(${DecimalFormat(pattern02d, DecimalFormatSymbols(culture)).format((token.deadSupply / token.totalSupply) * 100)}%)"
            return "{`$per` <text-size:10dp; text-style:bold/>} ${DecimalFormat(patternGroup, DecimalFormatSymbols(culture)).format(token.deadSupply)}"
        }

    val blockedCOIN: String
        get() {
            // Built the same way as deadCOIN, using blockedSupply as the share of totalSupply.
            val per = "(${DecimalFormat(pattern02d, DecimalFormatSymbols(culture)).format((token.blockedSupply / token.totalSupply) * 100)}%)"
            return "{`$per` <text-size:10dp; text-style:bold/>} ${DecimalFormat(patternGroup, DecimalFormatSymbols(culture)).format(token.blockedSupply)}"
        }

    val supplyCOIN: String
        get() {
            // Built the same way, giving the circulating share of totalSupply and its count.
            val per = "(${DecimalFormat(pattern02d, DecimalFormatSymbols(culture)).format((token.currentSupply / token.totalSupply) * 100)}%)"
            return "{`$per` <text-size:10dp; text-style:bold/>} ${DecimalFormat(patternGroup, DecimalFormatSymbols(culture)).format(token.currentSupply)}"
        }

    /**
     * The market cap is factor * currentSupply * one-coin price, so it grows with the multiplier
     * just like the per-coin prices.
     */
    val marketCapBRL: String
        get() = "R$ ${DecimalFormat(pattern02d, DecimalFormatSymbols(culture)).format(    ( wallet.amountMultiplier + wallet.amountMultiplierType) * token.currentSupply * cotation.oneCOINInBRL)}"

    val marketCapUSD: String
        get() = "US$ ${DecimalFormat(pattern02d, DecimalFormatSymbols(culture)).format(   ( wallet.amountMultiplier + wallet.amountMultiplierType) * token.currentSupply * cotation.oneCOINInUSD)}"

    /**
     * The BNB cap uses three decimals, while BRL and USD use two.
     */
    val marketCapBNB: String
        get() = "BNB ${DecimalFormat(pattern03d, DecimalFormatSymbols(culture)).format(   ( wallet.amountMultiplier + wallet.amountMultiplierType) * token.currentSupply * cotation.oneCOINInBNB)}"

    /**
     * Grouped whole number; in en-US 12345 becomes "12,345".
     */
    val holders: String
        get() = DecimalFormat(patternGroup, DecimalFormatSymbols(culture)).format(token.holders)

    /**
     * Exchange rates between fiat currencies and BNB are shown as given, with no multiplier.
     */
    val priceUSDInBRL: String
        get() = "R$ ${DecimalFormat(pattern02d, DecimalFormatSymbols(culture)).format(cotation.oneUSDInBRL)}"

    val priceBNBInBRL: String
        get() = "R$ ${DecimalFormat(pattern02d, DecimalFormatSymbols(culture)).format(cotation.oneBNBInBRL)}"

    val priceBNBInUSD: String
        get() = "US$ ${DecimalFormat(pattern02d, DecimalFormatSymbols(culture)).format(cotation.oneBNBInUSD)}"

    val coinAux: String
        get() {
            // Uses the same split-and-style scheme as coin, but reads walletAux.
            val sep = DecimalFormatSymbols(culture).decimalSeparator
            val amount = DecimalFormat(pattern09d, DecimalFormatSymbols(culture)).format(walletAux.amountCOIN).split(sep)
            return "${amount[0]}" +
                    "{`${sep}${amount[1]} ${App().settings.currentContract.symbol}` <text-size:13dp/>}"
        }

    /**
     * walletAux balances are formatted as given, with no multiplier.
     */
    val brlAux: String
        get() = "R$ ${DecimalFormat(pattern02d, DecimalFormatSymbols(culture)).format(walletAux.amountBRL)}"

    val usdAux: String
        get() = "US$ ${DecimalFormat(pattern02d, DecimalFormatSymbols(culture)).format(walletAux.amountUSD)}"

    val bnbAux: String
        get() = "BNB ${DecimalFormat(pattern09d, DecimalFormatSymbols(culture)).format(walletAux.amountBNB)}"
}
