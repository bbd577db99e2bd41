/*
 * Empty callback for graph loads that need no follow-up.
 */
package br.com.dortetia.gltokens.ui

internal object RetrieveGraphNoOp : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
