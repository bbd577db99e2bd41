/*
 * Drives the main screen from a chain of presenter calls. update() starts with quotes, and each
 * onAfter callback redraws every value from App state and then starts the next fetch. The last
 * step, exchange prices, closes the progress view and shows the message. Wallet edits all go
 * through saveWallets, which sorts and stores the list and reruns update() when the default wallet
 * changes. The price graph is fetched on a coroutine after the first completed chain and drawn by
 * formatGraph from stockHistory. Contract choice, the menu and the tutorial read and write
 * App().settings directly.
 */
package br.com.dortetia.gltokens.ui

import android.Manifest
import android.content.ClipData
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.dortetia.gltokens.R
import br.com.dortetia.gltokens.adapters.EarnedAdapter
import br.com.dortetia.gltokens.adapters.ExchangesAdapter
import br.com.dortetia.gltokens.adapters.MenusAdapter
import br.com.dortetia.gltokens.adapters.TransactionsAdapter
import br.com.dortetia.gltokens.adapters.UnityAdapter
import br.com.dortetia.gltokens.adapters.WalletsAdapter
import br.com.dortetia.gltokens.app.App
import br.com.dortetia.gltokens.bases.BaseViewActivity
import br.com.dortetia.gltokens.enums.GraphResolution
import br.com.dortetia.gltokens.extensions.asHtml
import br.com.dortetia.gltokens.extensions.hide
import br.com.dortetia.gltokens.extensions.nullToEmpty
import br.com.dortetia.gltokens.extensions.show
import br.com.dortetia.gltokens.extensions.str
import br.com.dortetia.gltokens.models.Earned
import br.com.dortetia.gltokens.models.MenuBase
import br.com.dortetia.gltokens.models.TokenItem
import br.com.dortetia.gltokens.models.Transaction
import br.com.dortetia.gltokens.models.Tutorial
import br.com.dortetia.gltokens.models.Unity
import br.com.dortetia.gltokens.models.Visualization
import br.com.dortetia.gltokens.models.WalletInfo
import br.com.dortetia.gltokens.models.dexguru.DGStockHistory
import br.com.dortetia.gltokens.mvp.Presenter
import br.com.dortetia.gltokens.mvp.WalletInfoCallback
import br.com.dortetia.gltokens.mvp.fetchDexGuruHistory
import br.com.dortetia.gltokens.views.LineGraphView
import br.com.dortetia.gltokens.views.ProgressView
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView
import com.google.zxing.client.android.Intents
import com.hitanshudhawan.spannablestringparser.spannify
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.browse
import org.jetbrains.anko.clipboardManager
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 * The main screen: runs the presenter's chain (quotes, token info, wallet, exchanges) and shows
 * what each step filled, with the wallets sheet, the contract chooser, the menu and the graph.
 */
class Main2Activity : BaseViewActivity() {

    /**
     * Attached in onCreate and detached in onDestroy; retrieveGraphData also reads the fetched
     * history from it.
     */
    val presenter = Presenter()
    /**
     * Null until a fetch returns at least one close price; formatGraph draws nothing while it is
     * null.
     */
    var stockHistory: DGStockHistory? = null
    /**
     * Label of the resolution in effect, such as "1h" for the setting "60"; initialised in
     * initGraph.
     */
    var previousGraphResolution = ""
    /**
     * Keeps later update() runs from refetching the graph; only the first finished chain triggers
     * a fetch.
     */
    private var graphFetched = false
    /**
     * Assigned in initWallets before any saveWallets call, which notifies it, can run.
     */
    private lateinit var walletsAdapter: WalletsAdapter

    // Setting key (minutes) first, label third
    private val windows = GraphResolution.values().zip(
        listOf("1" to "1m", "5" to "5m", "10" to "10m", "30" to "30m", "60" to "1h", "240" to "4h", "720" to "12h", "1440" to "1d", "10080" to "1w")
    ) { resolution, (key, label) -> Triple(key, resolution.name, label) }.toTypedArray()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main2)
        // The presenter must be attached before the update() at the end of onCreate starts the
        // chain.
        presenter.attachActivity(this)
        findViewById<ObservableScrollView>(R.id.main_scroll).setScrollViewCallbacks(this)
        // Every list gets a vertical layout manager before any adapter is set on it.
        listOf(R.id.main_tokens, R.id.main_transactions, R.id.main_earned, R.id.main_unity, R.id.main_exchanges, R.id.main_menu_list, R.id.main_wallet_list)
            .forEach { findViewById<RecyclerView>(it).layoutManager = LinearLayoutManager(this) }
        findViewById<View>(R.id.main_update).setOnClickListener { update() }
        initTokens()
        initWallets()
        initMenu()
        initGraph()
        // Starts the first fetch chain; the graph is fetched once this chain completes.
        update()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Restarts the whole fetch chain. It is called on start, from the refresh button, after a
     * contract is picked and whenever the default wallet changes.
     */
    fun update() {
        // An interstitial shows only when ads are enabled in the Firebase settings and the current
        // time is past adsShowAfter.
        if (App().settings.fromFirebase.ads && System.currentTimeMillis() > App().settings.adsShowAfter)
            showInterstitial(NextAdInfoUpdater(this))
        findViewById<TextView>(R.id.main_contract).text = App().settings.currentContract.name
        findViewById<TextView>(R.id.main_wallet).text = App().settings.currentWallet.formattedAddress
        // The progress view stays open until onAfterRetrieveExchangesPrice closes it.
        findViewById<ProgressView>(R.id.main_progress).open()
        // Cleared so that a new run starts with no message.
        presenter.message = ""
        presenter.retrieveCotations()
    }

    /**
     * Each callback redraws with what is known so far, then starts the next step. The order is
     * quotes, token info, wallet, then exchange prices.
     */
    override fun onAfterRetrieveCotations(message: String) {
        showValues()
        presenter.retrieveTokenInfo()
    }

    override fun onAfterRetrieveTokenInfo(message: String) {
        showValues()
        presenter.retrieveWalletInfo(WalletInfoCallback)
    }

    override fun onAfterRetrieveWalletInfo(message: String) {
        showValues()
        presenter.retrieveExchangesPrice()
    }

    override fun onAfterRetrieveExchangesPrice(message: String) {
        showValues()
        // Last step: the progress view opened in update() is closed here.
        findViewById<ProgressView>(R.id.main_progress).close()
        findViewById<TextView>(R.id.main_message).apply {
            text = message.asHtml()
            // An empty message removes the view from layout (GONE) rather than leaving a blank
            // gap.
            if (message.isEmpty()) hide(true) else show()
        }
        // The flag is set before fetching, so a second chain that finishes mid-fetch does not
        // start another fetch.
        if (!graphFetched) {
            graphFetched = true
            retrieveGraphData(FormatGraphAction(this))
        }
        // Shown after a complete load; showTutorial clears the setting, so it appears only once.
        if (App().settings.showTutorial) showTutorial()
    }

    private fun text(id: Int, value: CharSequence) {
        findViewById<TextView>(id).text = value
    }

    /**
     * Rebuilds a Visualization from the current App state on every call. It also replaces each
     * list's adapter rather than updating the existing one.
     */
    private fun showValues() {
        val vis = Visualization().apply {
            wallet = App().wallet
            walletAux = App().walletAux
            cotation = App().cotation
            token = App().token
            exchanges = App().exchanges
        }
        text(R.id.main_coin, vis.coin.spannify())
        text(R.id.main_brl, vis.brl)
        text(R.id.main_usd, vis.usd)
        text(R.id.main_bnb, vis.bnb)
        text(R.id.main_increased, "+ ${vis.increasedCOIN}")
        // The auxiliary row shows only when the contract symbol contains a match for the pattern,
        // e.g. "LIGHT" or "LHT"; otherwise it is GONE.
        findViewById<View>(R.id.main_aux).visibility =
            if ("LI?G?HT".toRegex().containsMatchIn(App().settings.currentContract.symbol)) View.VISIBLE else View.GONE
        text(R.id.main_aux_coin, vis.coinAux.spannify())
        text(R.id.main_aux_brl, vis.brlAux)
        text(R.id.main_aux_usd, vis.usdAux)
        text(R.id.main_aux_bnb, vis.bnbAux)
        text(R.id.main_usd_brl, "USD ${vis.priceUSDInBRL}")
        text(R.id.main_bnb_brl, "BNB ${vis.priceBNBInBRL}")
        text(R.id.main_bnb_usd, "BNB ${vis.priceBNBInUSD}")
        text(R.id.main_supply, vis.supplyCOIN.spannify())
        text(R.id.main_dead, vis.deadCOIN.spannify())
        text(R.id.main_blocked, vis.blockedCOIN.spannify())
        text(R.id.main_holders, vis.holders)
        text(R.id.main_marketcap, "${vis.marketCapBRL}  ${vis.marketCapUSD}  ${vis.marketCapBNB}")
        // The purchase row is green and the sale row red; both use the same wallet icon.
        findViewById<RecyclerView>(R.id.main_transactions).adapter = TransactionsAdapter(listOf(
            Transaction(str(R.string.purchased), vis.purchasedCOIN, vis.purchasedBRL, vis.purchasedUSD, vis.purchasedBNB, Color.rgb(0x2e, 0x7d, 0x32), R.drawable.ic_wallet_a),
            Transaction(str(R.string.sold), vis.soldCOIN, vis.soldBRL, vis.soldUSD, vis.soldBNB, Color.rgb(0xc6, 0x28, 0x28), R.drawable.ic_wallet_a)
        ))
        // A negative earned amount switches the row's label to the earned_negative string.
        val earned = if (App().wallet.amountCOINEarned < 0) R.string.earned_negative else R.string.earned
        findViewById<RecyclerView>(R.id.main_earned).adapter = EarnedAdapter(this, listOf(
            Earned(str(earned), vis.earnedCOIN, vis.earnedBRL, vis.earnedUSD, vis.earnedBNB),
            Earned(str(R.string.average), vis.averageCOIN, vis.averageBRL, vis.averageUSD, vis.averageBNB)
        ))
        findViewById<RecyclerView>(R.id.main_unity).adapter = UnityAdapter(listOf(
            Unity(str(R.string.unity_one), vis.oneCOINInBRL, vis.oneCOINInUSD, vis.oneCOINInBNB, R.drawable.ic_paw),
            Unity(str(R.string.unity_thousand), vis.oneThousandInBRL, vis.oneThousandInUSD, vis.oneThousandInBNB, R.drawable.ic_paw),
            Unity(str(R.string.unity_million), vis.oneMillionInBRL, vis.oneMillionInUSD, vis.oneMillionInBNB, R.drawable.ic_paw)
        ))
        // Tapping an exchange opens its url in the browser; an empty url does nothing.
        findViewById<RecyclerView>(R.id.main_exchanges).adapter = ExchangesAdapter(App().exchanges) {
            if (it.url != "") browse(it.url)
        }
    }

    private fun initTokens() {
        val tokens = findViewById<RecyclerView>(R.id.main_tokens)
        tokens.adapter = GroupAdapter<GroupieViewHolder>().apply {
            addAll(App().settings.contractList.map { contract ->
                TokenItem(contract.name) { position ->
                    App().settings.currentContract = App().settings.contractList[position]
                    // The list closes before update() runs, so the chain starts with the new
                    // contract shown in the header.
                    tokens.hide(true)
                    update()
                }
            })
        }
        findViewById<View>(R.id.main_contract).setOnClickListener { if (tokens.isShown) tokens.hide(true) else tokens.show() }
    }

    private fun initWallets() {
        val sheet = findViewById<View>(R.id.main_sheet_wallet)
        val background = findViewById<View>(R.id.main_sheet_background)
        // An item click clears the default flag on every other wallet and leaves the selected
        // one's flag as it is, then saves. A delete removes the wallet by reference and saves with
        // DeleteWalletText.
        walletsAdapter = WalletsAdapter(App().settings.walletList,
            onItemClickListener = { selected ->
                App().settings.walletList.forEach { if (it !== selected) it.default = 0 }
                saveWallets(InitViewsDefaultOrder, InitViewsAddressOrder, InitViewsWalletText)
            },
            onCopyClickListener = {
                clipboardManager.setPrimaryClip(ClipData.newPlainText(it.address, it.address))
                toast(str(R.string.copied))
            },
            onDeleteClickListener = {
                App().settings.walletList.remove(it)
                saveWallets(InitViewsDefaultOrder, InitViewsAddressOrder, DeleteWalletText)
            })
        findViewById<RecyclerView>(R.id.main_wallet_list).adapter = walletsAdapter
        // The sheet and its background open together; tapping the background closes both.
        findViewById<View>(R.id.main_wallets).setOnClickListener {
            sheet.show()
            background.show()
        }
        background.setOnClickListener {
            sheet.hide(true)
            background.hide(true)
        }
        findViewById<View>(R.id.main_wallet_add).setOnClickListener {
            // The typed address is trimmed, and addWallet ignores an empty one.
            addWallet(findViewById<EditText>(R.id.main_wallet_address).text.toString().trim())
        }
        findViewById<View>(R.id.main_wallet_scan).setOnClickListener {
            // The scan result comes back through onActivityResult with request code 1000.
            requestPermission(Manifest.permission.CAMERA, PermissionResultHandler(this))
        }
        // Tapping the toolbar's wallet line cycles the default wallet.
        findViewById<View>(R.id.main_wallet).setOnClickListener { switchWallet() }
    }

    /**
     * The first wallet added becomes the default one.
     */
    fun addWallet(address: String) {
        // Blank input is dropped. A duplicate address is not checked and is added again.
        if (address.isEmpty()) return
        val list = App().settings.walletList
        // New wallets get the label "none". A wallet also becomes default after the previous
        // default was deleted, because the check is on the flag, not on the list size.
        list.add(WalletInfo(address, "none", if (list.none { it.default == 1 }) 1 else 0))
        findViewById<EditText>(R.id.main_wallet_address).setText("")
        // saveWallets then makes the new wallet current if it became the default.
        saveWallets(InitViewsDefaultOrder, InitViewsAddressOrder, InitViewsWalletText)
    }

    // The toolbar's wallet line moves the default to the next wallet.
    private fun switchWallet() {
        val list = App().settings.walletList
        // With fewer than two wallets there is nothing to switch to.
        if (list.size < 2) return
        // With three wallets and the current one at index 2, (2 + 1) % 3 = 0 picks the first. A
        // current wallet missing from the list gives indexOf -1, which also picks index 0.
        val next = list[(list.indexOf(App().settings.currentWallet) + 1) % list.size]
        // Exactly one wallet ends with default 1, matched by identity.
        list.forEach { it.default = if (it === next) 1 else 0 }
        saveWallets(ToolbarDefaultOrder, ToolbarAddressOrder, ToolbarWalletText)
    }

    /**
     * Sorts and saves the wallets as Settings.load reads them, and refreshes when the default
     * wallet changed.
     */
    private fun saveWallets(
        defaultOrder: (WalletInfo) -> Comparable<*>,
        addressOrder: (WalletInfo) -> Comparable<*>,
        text: (WalletInfo) -> CharSequence
    ) {
        val settings = App().settings
        // Sorts by the default-order key, with ties broken by the address key.
        settings.walletList.sortWith(compareBy(defaultOrder, addressOrder))
        // Each wallet becomes one entry from text, and the entries are joined with ";" into the
        // stored setting.
        settings.wallets = settings.walletList.joinToString(";", transform = text)
        walletsAdapter.notifyDataSetChanged()
        // With no default wallet, a fresh empty WalletInfo is made. It never matches the stored
        // one by identity, so update() runs again on every such save.
        val current = settings.walletList.firstOrNull { it.default == 1 } ?: WalletInfo()
        // Identity, not equality, decides whether the current wallet changed.
        if (current !== settings.currentWallet) {
            settings.currentWallet = current
            update()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1000 with RESULT_OK is handled. A missing scan extra becomes "", which
        // addWallet ignores.
        if (requestCode == 1000 && resultCode == RESULT_OK) addWallet(data?.getStringExtra(Intents.Scan.RESULT).nullToEmpty())
    }

    private fun initMenu() {
        val menu = findViewById<RecyclerView>(R.id.main_menu_list)
        val alerts = MenuBase(str(R.string.menu_alerts), R.drawable.ic_warning)
        val faq = MenuBase(str(R.string.menu_faq), R.drawable.ic_help)
        val terms = MenuBase(str(R.string.menu_terms))
        val privacy = MenuBase(str(R.string.menu_privacy))
        val origin = MenuBase(str(R.string.menu_origin), R.drawable.ic_paw)
        val theme = MenuBase(str(R.string.menu_theme))
        val tutorial = MenuBase(str(R.string.menu_tutorial))
        // The empty strings in the list match no branch of the when below.
        menu.adapter = MenusAdapter(listOf(alerts, "", faq, terms, privacy, origin, "", theme, tutorial)) {
            // The menu closes before any action runs.
            menu.hide(true)
            when (it) {
                alerts -> startActivity<AlertsActivity>()
                faq -> startActivity<FaqActivity>()
                terms -> startActivity<TermsActivity>()
                privacy -> startActivity<PrivacyActivity>()
                origin -> startActivity<OriginActivity>()
                // Flips the stored dark mode setting.
                theme -> changeTheme(!App().settings.darkMode)
                tutorial -> showTutorial()
            }
        }
        findViewById<View>(R.id.main_menu).setOnClickListener { if (menu.isShown) menu.hide(true) else menu.show() }
    }

    private fun showTutorial() {
        // Cleared first so that repeated tutorials don't pile up views.
        Tutorial.views.clear()
        listOf(R.id.main_contract, R.id.main_menu, R.id.main_exchanges, R.id.main_wallet, R.id.main_wallet_scan, R.id.main_wallet_add, R.id.main_wallet_list, R.id.main_update)
            .mapTo(Tutorial.views) { findViewById(it) }
        Tutorial.showOn(this)
        // Cleared so that onAfterRetrieveExchangesPrice does not show the tutorial again.
        App().settings.showTutorial = false
    }

    private fun initGraph() {
        // Throws if the stored resolution matches none of the keys in windows; for example, "240"
        // gives the label "4h".
        previousGraphResolution = windows.first { it.first == App().settings.currentGraphResolution }.third
        findViewById<TextView>(R.id.main_graph_resolution).apply {
            text = previousGraphResolution
            setOnClickListener {
                // The dialog lists the labels, and GraphResolutionSelected receives the picked
                // index along with windows.
                AlertDialog.Builder(this@Main2Activity)
                    .setItems(windows.map { it.third }.toTypedArray(), GraphResolutionSelected(this@Main2Activity, windows))
                    .show()
            }
        }
    }

    /**
     * Fetches the current contract's history over the last 100 steps of the chosen resolution;
     * stockHistory stays null when no point comes back.
     */
    fun retrieveGraphData(listener: () -> Unit) {
        // Opens the graph's loading view; this method does not close it itself.
        findViewById<ProgressView>(R.id.main_graph_loading).open()
        launch {
            val end = System.currentTimeMillis() / 1000
            // The window is 100 steps of the resolution, in seconds. For "60" that is 60 * 60 *
            // 100 = 360000 s, 100 hours before now.
            val start = end - App().settings.currentGraphResolution.toLong() * 60 * 100
            // The network fetch runs on the IO dispatcher, and the rest of the block resumes on
            // the launching context.
            withContext(Dispatchers.IO) { fetchDexGuruHistory(presenter, start, end) }
            stockHistory = presenter.dexguruHistory.takeIf { it.c.isNotEmpty() }
            // The handler is built with the caller's listener and invoked with this activity once
            // stockHistory is set.
            RetrieveGraphErrorHandler(this@Main2Activity, listener)(this@Main2Activity)
        }
    }

    fun formatGraph() {
        val history = stockHistory ?: return
        // Pairs each timestamp with the close price at the same index; zip stops at the shorter
        // list.
        findViewById<LineGraphView>(R.id.main_graph).points = history.t.zip(history.c) { t, c -> t.toDouble() to c }
    }
}
