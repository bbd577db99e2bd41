/*
 * Stores base exchange rates and computes derived ones on every read by chaining through USD, so
 * changing a base rate updates its dependents at once.
 */
package br.com.dortetia.gltokens.models

class CotationInfo {
    var oneUSDInBRL : Double = 0.0
    var oneEURInBRL : Double = 0.0
    var oneBNBInUSD : Double = 0.0
    val oneBNBInBRL get() = oneBNBInUSD * oneUSDInBRL
    var oneCOINInBNB : Double = 0.0
    val oneCOINInUSD get() = oneCOINInBNB * oneBNBInUSD
    /**
     * With oneCOINInBNB 0.5, oneBNBInUSD 300 and oneUSDInBRL 5, the result is 150 × 5 = 750.
     */
    val oneCOINInBRL get() = oneCOINInUSD * oneUSDInBRL
    var oneCOINInBNBAtBSC : Double = 0.0
    val oneCOINInUSDAtBSC get() = oneCOINInBNBAtBSC * oneBNBInUSD
    val oneCOINInBRLAtBSC get() = oneCOINInUSDAtBSC * oneUSDInBRL
    var oneCOINInUSDAtDexGuru : Double = 0.0
    /**
     * While oneBNBInUSD is 0.0, this Double division gives Infinity or NaN, not an exception.
     */
    val oneCOINInBNBAtDexGuru get() = oneCOINInUSDAtDexGuru / oneBNBInUSD
}
