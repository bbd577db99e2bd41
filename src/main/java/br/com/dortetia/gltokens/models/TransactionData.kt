/*
 * Mutable running totals for purchases and sales in coin, BRL, USD and BNB, plus gas and a count;
 * first is a millisecond timestamp.
 */
package br.com.dortetia.gltokens.models

import khronos.Dates

data class TransactionData(
        var first: Long = 0,
        var amountPurchasedCOIN: Double = 0.0,
        var amountPurchasedBRL: Double =  0.0,
        var amountPurchasedUSD: Double =  0.0,
        var amountPurchasedBNB: Double =  0.0,
        var amountSoldCOIN: Double = 0.0,
        var amountSoldBRL: Double =  0.0,
        var amountSoldUSD: Double =  0.0,
        var amountSoldBNB: Double =  0.0,
        var gasPurchased: Double = 0.0,
        var gasSold: Double = 0.0,
        var count: Int = 0
) {

    fun getAmountDays(): Long {
        var days = 0L

        // When first is 0 the result is 0; otherwise 172,800,000 ms elapsed divides down to 2
        // days.
        if (first > 0) {
            // milliseconds elapsed since the first transaction, converted to whole days
            days = ((Dates.today.time - first) / 24) / 60 / 60 / 1000
        }

        return days
    }

    /**
     * Resets amounts and count but leaves first, gasPurchased and gasSold unchanged.
     */
    fun clear() {
        amountPurchasedCOIN = 0.0
        amountPurchasedBRL = 0.0
        amountPurchasedUSD = 0.0
        amountPurchasedBNB = 0.0
        amountSoldCOIN = 0.0
        amountSoldBRL = 0.0
        amountSoldUSD = 0.0
        amountSoldBNB = 0.0
        count = 0
    }

}
