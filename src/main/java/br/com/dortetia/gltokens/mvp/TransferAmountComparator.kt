package br.com.dortetia.gltokens.mvp

import br.com.dortetia.gltokens.models.Transfer

import kotlin.comparisons.compareValues

// Orders transfers by coin amount, largest first.
class TransferAmountComparator : Comparator<Transfer> {
    override fun compare(o1: Transfer?, o2: Transfer?): Int {
        // o2 comes before o1 to get descending order; a null transfer throws NullPointerException.
        return compareValues(o2!!.amountCOIN, o1!!.amountCOIN)
    }
}
