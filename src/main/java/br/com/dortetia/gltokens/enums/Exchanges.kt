/*
 * Holds one ExchangeData per price site or exchange, each with a display name, two drawable icons
 * and a link URL. These are plain vals on an object, so every value is computed once, when
 * Exchanges is first accessed. That includes the URLs built from settings.
 */
package br.com.dortetia.gltokens.enums

import br.com.dortetia.gltokens.R
import br.com.dortetia.gltokens.app.App
import br.com.dortetia.gltokens.models.ExchangeData

object Exchanges {
    val AVERAGE = ExchangeData(
        name = "average",
        favIcon = R.drawable.ic_paw,
        icon = R.drawable.ic_paw_8dp,
        url = ""
    )

    val BRASILBITCOIN = ExchangeData(
        name = "brasilbitcoin.com.br",
        favIcon = R.drawable.ic_brasilbitcoin2,
        icon = R.drawable.ic_brasilbitcoin2_8dp,
        url = "https://brasilbitcoin.com.br"
    )

    /**
     * The link uses a newly constructed App()'s settings for the current contract address and
     * wallet. Later changes to those settings do not change this string.
     */
    val BSCSCAN = ExchangeData(
        name = "bscscan.com",
        favIcon = R.drawable.ic_bscscan,
        icon = R.drawable.ic_bscscan_8dp,
        url = "https://bscscan.com/token/${App().settings.currentContract.address}?a=${App().settings.currentWallet}"
    )

    val COINBASE = ExchangeData(
        name = "coinbase.com",
        favIcon = R.drawable.ic_coinbase,
        icon = R.drawable.ic_coinbase_8dp,
        url = "https://www.coinbase.com/pt/price/vira-lata-finance"
    )

    val COINMARKETCAP = ExchangeData(
        name = "coinmarketcap.com",
        favIcon = R.drawable.ic_coinmarketcap,
        icon = R.drawable.ic_coinmarketcap_8dp,
        url = "https://coinmarketcap.com/currencies/vira-lata-finance/"
    )

    val COINTIGER = ExchangeData(
        name = "cointiger.com",
        favIcon = R.drawable.ic_cointiger,
        icon = R.drawable.ic_cointiger_8dp,
        url = "https://www.cointiger.com/en-us/#/trade_pro?coin=REAU_TCH"
    )

    val HOTBIT = ExchangeData(
        name = "hotbit.io",
        favIcon = R.drawable.ic_hotbit,
        icon = R.drawable.ic_hotbit_8dp,
        url = "https://www.hotbit.io/exchange?symbol=REAU_USDT"
    )

    val PANCAKE = ExchangeData(
        name = "pancake.swap",
        favIcon = R.drawable.ic_pancake,
        icon = R.drawable.ic_pancake_8dp,
        url = "https://v1exchange.pancakeswap.finance/#/swap?outputCurrency=0x4c79b8c9cb0bd62b047880603a9decf36de28344"
    )

    /**
     * As with BSCSCAN, the output currency is the current contract address, read once at
     * initialization. PANCAKE and DEXGURU embed a fixed address instead.
     */
    val PANCAKEV2 = ExchangeData(
        name = "v2.pancake.swap",
        favIcon = R.drawable.ic_pancakev2,
        icon = R.drawable.ic_pancakev2_8dp,
        url = "https://exchange.pancakeswap.finance/#/swap?outputCurrency=${App().settings.currentContract.address}"
    )

    val DEXGURU = ExchangeData(
        name = "dex.guru",
        favIcon = R.drawable.ic_dexguru,
        icon = R.drawable.ic_dexguru_8dp,
        url = "https://dex.guru/token/0x4c79b8c9cb0bd62b047880603a9decf36de28344-bsc"
    )

    val LIVECOINWATCH = ExchangeData(
        name = "livecoinwatch.com",
        favIcon = R.drawable.ic_livecoinwatch,
        icon = R.drawable.ic_livecoinwatch_8dp,
        url = "https://www.livecoinwatch.com/price/ViralataFinance-REAU"
    )
}
