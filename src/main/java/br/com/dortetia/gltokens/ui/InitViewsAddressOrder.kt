/*
 * Sort key that orders wallets by their address.
 */
package br.com.dortetia.gltokens.ui

import br.com.dortetia.gltokens.models.WalletInfo

internal object InitViewsAddressOrder : (WalletInfo) -> Comparable<*> {
    override fun invoke(wallet: WalletInfo) = wallet.address
}
