/*
 * Holds a decoded BscScan token-transfer reply through kotlinx.serialization: a message and status
 * string plus a list of Result records, one per transfer. Every field has an empty default, so
 * keys absent from the JSON still decode.
 */
package br.com.dortetia.gltokens.models.bscscan

import kotlinx.serialization.Serializable

/**
 * Model for JSON returned from BscScan.
 */

@Serializable
data class TokenTransferEvent(
    var message: String = "",
    var result: List<Result> = listOf(),
    var status: String = "") {

    /**
     * Numeric values such as blockNumber, gasUsed and value stay as raw strings, so callers must
     * parse them before doing arithmetic.
     */
    @Serializable
    data class Result(
        var blockHash: String = "",
        var blockNumber: String = "",
        var confirmations: String = "",
        var contractAddress: String = "",
        var cumulativeGasUsed: String = "",
        var from: String = "",
        var gas: String = "",
        var gasPrice: String = "",
        var gasUsed: String = "",
        var hash: String = "",
        var input: String = "",
        var nonce: String = "",
        var timeStamp: String = "",
        var to: String = "",
        var tokenDecimal: String = "",
        var tokenName: String = "",
        var tokenSymbol: String = "",
        var transactionIndex: String = "",
        var value: String = ""
    )
}
