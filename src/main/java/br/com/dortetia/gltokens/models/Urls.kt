/*
 * Holds shared endpoint strings for block explorers, price feeds and token-data services in one
 * singleton. Most entries are templates whose %s slots callers fill in order, for example with
 * String.format. Entries without %s are used as they are. The API key is built into several
 * templates once, when the object initializes.
 */
package br.com.dortetia.gltokens.models

object Urls {

    val bscscanApiKey = "YOUR_BSCSCAN_API_KEY"

    /**
     * Several endpoint addresses for the chain node, kept in array order.
     */
    val mainnet = arrayOf(
        "https://bsc-mainnet.web3api.com/v1/YOUR_WEB3API_KEY",
        "https://bsc-dataseed1.binance.org/",
    )

    // bsc
    var bscscanWalletInfo = "https://bscscan.com/token/%s?a=%s"
    var bscscanTokenInfo = "https://bscscan.com/token/%s"
    var bscscanTokenDead = "https://bscscan.com/token/%s?a=%s&apikey=${bscscanApiKey}"
    var bscscanTokenHolders = "https://bscscan.com/token/%s"
    /**
     * The third slot is inserted raw into the query, so it must already be a complete key=value
     * fragment.
     */
    var bscscanApiTransferEvents = "https://api.bscscan.com/api?module=account&action=tokentx&contractaddress=%s&address=%s&%s&sort=asc&apikey=${bscscanApiKey}"
    var bscscanApiBlockByTimestamp = "https://api.bscscan.com/api?module=block&action=getblocknobytime&timestamp=%s&closest=after&apikey=${bscscanApiKey}"
    /**
     * Slots in order: contract, address, start block, end block.
     */
    var bscscanApiTransferEventsByBlocks = "https://api.bscscan.com/api?module=account&action=tokentx&contractaddress=%s&address=%s&startblock=%s&endblock=%s&sort=asc&apikey=${bscscanApiKey}"
    var bscscanTxs = "https://bscscan.com/tx/%s?apikey=$bscscanApiKey"

    //  tokens price
    var bnbApiPrice = "https://api.bscscan.com/api?module=stats&action=bnbprice&apikey=$bscscanApiKey"
    var dollarApiPrice = "https://economia.awesomeapi.com.br/last/USD-BRL,EUR-BRL"
    var dollarUrlPrice = "https://ptax.bcb.gov.br/ptax_internet/consultarUltimaCotacaoDolar.do"

    // token info
    var dexguruApiTokens = "https://api.dex.guru/v1/tokens/%s-bsc"
    /**
     * Slots in order: symbol, resolution, from, to.
     */
    var dexguruApiHistory = "https://api.dex.guru/v1/tradingview/history?symbol=%s-bsc_USD&resolution=%s&from=%s&to=%s"

    //  token only
    var livecoinwatchUrl = "https://www.livecoinwatch.com/price/EmpiricusToken-EMPIRICUS"
    var livecoinwatchApiCoins = "https://http-api.livecoinwatch.com/coins?currency=%s&offset=0&limit=1&only=EMPIRICUS"
    var livecoinwatchApiMarkets = "https://http-api.livecoinwatch.com/markets?currency=%s&limit=5&search=&offset=0&sort=depth&order=descending&coin=EMPIRICUS"
    /**
     * Slots are the start and end of the range, and the currency is fixed.
     */
    var livecoinwatchApiHistory = "https://http-api.livecoinwatch.com/coins/history/range?coin=EMPIRICUS&start=%s&end=%s&currency=USD"

    var coinmarketcapUrl = "https://coinmarketcap.com/currencies/vira-lata-finance/"
    var coinbaseApiAssets = "https://www.coinbase.com/api/v2/assets/prices/d00e4b69-4af8-5541-b368-2de3e14656d3?base=USD"
    var cointigerApiSushiPrice = "https://www.cointiger.com/exchange/newapi/sd/price?payCoin=SUSDT&gainCoin=USDT"
    var cointigerApiMarketPrice = "https://www.cointiger.com/exchange/api/public/market/detail"
    var brasilbitcoinApiPrice = "https://brasilbitcoin.com.br/API/prices/REAU"

    var criptocomFiatRates = "https://crypto.com/price/coin-data/fiat_rates.json"
    var hotbitUrlPrice= "https://www.hotbit.io/exchange?symbol=REAU_USDT"
    var poocoinUrlPrice= "https://poocoin.app/tokens/%s"
}
