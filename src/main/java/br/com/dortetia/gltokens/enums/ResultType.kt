/*
 * Integer result codes kept as compile-time constants. SUCCESS is -1, so zero means ERROR, not
 * success.
 */
package br.com.dortetia.gltokens.enums

class ResultType {
    companion object {
        const val SUCCESS = -1
        const val ERROR = 0
        const val WARNING = 1
        const val INFORMATION = 2
        const val EXCEPTION = 3
        const val NO_RESPONSE = 4
        const val NO_CONNECTION = 5
        const val RECAPTCHA = 6
    }
}
