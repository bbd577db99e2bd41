/*
 * Gives a wallet's display text for the initial views by using its toString.
 */
package br.com.dortetia.gltokens.ui

import br.com.dortetia.gltokens.models.WalletInfo

internal object InitViewsWalletText : (WalletInfo) -> CharSequence {
    override fun invoke(wallet: WalletInfo) = wallet.toString()
}
