/*
 * Sort key that negates wallet.default, so larger values come first in ascending order.
 */
package br.com.dortetia.gltokens.ui

import br.com.dortetia.gltokens.models.WalletInfo

internal object InitViewsDefaultOrder : (WalletInfo) -> Comparable<*> {
    override fun invoke(wallet: WalletInfo) = -wallet.default
}
