/*
 * Shared callback taking a transfer count; invoking it has no effect.
 */
package br.com.dortetia.gltokens.mvp

internal object WalletInfoCallback: (Int) -> Unit {
    override fun invoke(transferCount: Int) {
    }
}
