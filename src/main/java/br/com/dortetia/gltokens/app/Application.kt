/*
 * Serves as the process-wide application object: onCreate starts the ad, analytics and
 * crash-reporting SDKs, builds a Gson instance and opens the private preferences, then builds the
 * Settings that hold the app's persisted options. Settings is an inner class, so its property
 * setters write straight through to the outer prefs, and load() pulls the stored values back in.
 * Because of this, prefs must be assigned before any Settings is loaded. Preferences stored under
 * a version below 1203 are wiped and rebuilt from a snapshot taken first. The public scope runs
 * coroutines on GlobalScope and sends their uncaught failures to Crashlytics.
 */
package br.com.dortetia.gltokens.app

import android.content.Context
import android.content.SharedPreferences

import androidx.multidex.MultiDexApplication

import br.com.dortetia.gltokens.data.db.CacheManager
import br.com.dortetia.gltokens.enums.CoinType
import br.com.dortetia.gltokens.enums.GraphRange
import br.com.dortetia.gltokens.extensions.json
import br.com.dortetia.gltokens.helpers.json.NullStringToEmptyAdapterFactory
import br.com.dortetia.gltokens.models.Contracts
import br.com.dortetia.gltokens.models.CotationInfo
import br.com.dortetia.gltokens.models.ExchangeInfo
import br.com.dortetia.gltokens.models.Firebase
import br.com.dortetia.gltokens.models.FirebaseSettings
import br.com.dortetia.gltokens.models.TokenInfo
import br.com.dortetia.gltokens.models.Wallet
import br.com.dortetia.gltokens.models.WalletInfo
import br.com.dortetia.gltokens.util.Consts

import com.blankj.utilcode.util.Utils
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.plus
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

class Application : MultiDexApplication() {
    lateinit var gson: Gson
    lateinit var prefs: SharedPreferences
    val TOPIC = Consts.FCM_TOPIC
    lateinit var firebase: Firebase
    lateinit var crashlytics: FirebaseCrashlytics

    lateinit var settings: Settings
    lateinit var settingsTemp: Settings
    var wallet = Wallet()
    var walletAux = Wallet()
    var token = TokenInfo()
    var cotation = CotationInfo()
    var exchanges: MutableList<ExchangeInfo> = mutableListOf()

    override fun onCreate() {
        super.onCreate()
        App.init(this)
        Utils.init(this)
        CacheManager.init(this)

        MobileAds.initialize(this)

        // Runs before FirebaseCrashlytics.getInstance() below, which needs the default FirebaseApp
        // to exist.
        FirebaseApp.initializeApp(this)
        FirebaseAnalytics.getInstance(this)

        firebase = Firebase(this)
        crashlytics = FirebaseCrashlytics.getInstance()

        gson = GsonBuilder()
            .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory<Any?>())
            .create()

        // The same prefs object backs every Settings instance, so settingsTemp and settings read
        // and write the same keys.
        prefs = applicationContext.getSharedPreferences(
            Consts.PREFS_LOCAL,
            Context.MODE_PRIVATE
        )

        // Must come after prefs is assigned, because load() reads through prefs and every
        // persisting setter writes through it. It is loaded before the version check, so its
        // values are captured before the else branch clears the prefs.
        settingsTemp = Settings()
        settingsTemp.load()

        // Preferences older than version 1203 are cleared, keeping only a few settings
        settings =
            if (prefs.getInt(Consts.PREFS_VERSION, 0) >= 1203) {
                Settings().apply { load() }
            } else {
                val adsShowAfter = settingsTemp.adsShowAfter
                val agree = settingsTemp.agree
                val autoUpdate = settingsTemp.autoUpdate
                val closedPanels = settingsTemp.closedPanels
                val currentWallet = settingsTemp.currentWallet
                val darkMode = settingsTemp.darkMode
                val showTutorial = settingsTemp.showTutorial
                val walletList = settingsTemp.walletList
                val wallets = settingsTemp.wallets

                // apply() updates the in-memory prefs at once, so the load() below already sees
                // the cleared keys and the stored version.
                prefs.edit().clear().apply()
                prefs.edit().putInt(Consts.PREFS_VERSION, 1203).apply()

                // load() gives the cleared prefs' defaults (the contract list among them), then only
                // properties with a persisting setter write the kept values back into the prefs.
                // wallets is written back that way; walletList and currentWallet are its parsed form.
                Settings().apply {
                    load()
                    this.adsShowAfter = adsShowAfter
                    this.agree = agree
                    this.autoUpdate = autoUpdate
                    this.closedPanels = closedPanels
                    this.currentWallet = currentWallet
                    this.darkMode = darkMode
                    this.showTutorial = showTutorial
                    // Assignment passes the reference, so settings and settingsTemp share one list
                    // object from here on.
                    this.walletList = walletList
                    this.wallets = wallets
                }
            }

    }

    /**
     * Exceptions that reach this handler are recorded in Crashlytics.
     */
    val loggingExceptionHandler: CoroutineExceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            // Reads crashlytics at the moment an exception arrives, so it relies on onCreate
            // having assigned it first.
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                crashlytics.recordException(exception)
            }
        }
    /**
     * GlobalScope is bound to no lifecycle, so work launched here runs until it completes.
     * Exceptions from async are held in the Deferred and never reach this handler.
     */
    val scope = GlobalScope + loggingExceptionHandler

    /**
     * Each property with a custom setter persists every assignment with apply(), while the others
     * live only in memory and reset on restart. load() appends to walletList and contractList, so
     * each instance is loaded once, as onCreate does with fresh instances.
     */
    inner class Settings {
        var fromFirebase = FirebaseSettings()
        var isProduction = true

        var agree: Boolean = false
            set(value) {
                field = value
                prefs.edit().putBoolean(Consts.PREFS_SETTINGS_AGREE, agree).apply()
            }
        var previousWallet: String = ""
        var transactionCount: Int = 0
            set(value) {
                field = value
                prefs.edit().putInt(Consts.PREFS_SETTINGS_TRANSACTION_COUNT, value).apply()
            }
        var useFingerprint: Boolean = false
            set(value) {
                field = value
                prefs.edit().putBoolean(Consts.PREFS_SETTINGS_USE_FINGERPRINT, value).apply()
            }
        var darkMode: Boolean = false
            set(value) {
                field = value
                prefs.edit().putBoolean(Consts.PREFS_SETTINGS_DARK_MODE, value).apply()
            }
        var stopService: Boolean = false
        /**
         * The getter ignores the backing field and reads the stored set on every access, falling
         * back to an empty set when the key is absent.
         */
        var widgetsIds: MutableSet<String> = mutableSetOf()
                get() = prefs.getStringSet("widgetID", mutableSetOf<String>())!!
                set(value) {
                    field = value
                    prefs.edit().putStringSet("widgetID", value).apply()
                }
        var coin: Float = 0f
            set(value) {
                field = value
                prefs.edit().putFloat(Consts.PREFS_SETTINGS_COIN, value).apply()
            }
        var usd: Float = 0f
            set(value) {
                field = value
                prefs.edit().putFloat(Consts.PREFS_SETTINGS_USD, value).apply()
            }
        var hasInternet = true

        /**
         * Holds an absolute epoch time, not a delay. load() defaults it to now + 30_000: a first
         * load at 1,000,000 ms stores 1,030,000, and the setter keeps that value for later
         * launches.
         */
        var adsShowAfter = 0L  // milliseconds
            set(value) {
                field = value
                prefs.edit().putLong(Consts.PREFS_SETTINGS_ADS_SHOW_AFTER, value).apply()
            }
        var adsTimeBetween = 5
            set(value) {
                field = value
                prefs.edit().putInt(Consts.PREFS_SETTINGS_ADS_TIME_BETWEEN, value).apply()
            }
        var alreadyRated: Boolean = false
            set(value) {
                field = value
                prefs.edit().putBoolean(Consts.PREFS_SETTINGS_ALREADY_RATED, value).apply()
            }
        var base = ""
            set(value) {
                field = value
                prefs.edit().putString(Consts.PREFS_SETTINGS_BASE, value).apply()
            }
        /**
         * No setter persists the graph selection, so it starts from these values on each launch.
         */
        var currentGraphRange = GraphRange.SEVEN_DAYS
        var currentGraphCoinType = CoinType.USD1
        var currentGraphResolution = "60"
        var autoUpdate: Boolean = false
            set(value) {
                field = value
                prefs.edit().putBoolean(Consts.PREFS_SETTINGS_AUTO_UPDATE, value).apply()
            }
        var themeChanged = false
        var dismissedMessages = ""
            set(value) {
                field = value
                prefs.edit().putString(Consts.PREFS_SETTINGS_DISMISSED_MESSAGES, value).apply()
            }

        /**
         * shuffled().last() picks a random value from 20 to 30 inclusive. load() replaces it with
         * the stored value or a fresh random one, and the setter stores that, so the pick is kept
         * after the first load.
         */
        var donateDays = (20..30).shuffled().last()
            set(value) {
                field = value
                prefs.edit().putInt(Consts.PREFS_SETTINGS_DONATE_DAYS, value).apply()
            }
        var usedTimes = 0
            set(value) {
                field = value
                prefs.edit().putInt(Consts.PREFS_SETTINGS_USED_TIMES, value).apply()
            }
        var showDonation = true

        var localContractsVersion = 0
            set(value) {
                field = value
                prefs.edit().putInt(Consts.PREFS_SETTINGS_CONTRACTS_WEB_VERSION, value).apply()
            }
        /**
         * JSON text that load() decodes into contractList. The same text is the fallback when no
         * contracts are stored.
         */
        var localContracts =
            "{\"list\":[{\"active\":true, \"address\":\"0x86A45b508a375ac8f0FD387e7532B70f71291152\", \"dead\":\"0x0000000000000000000000000000000000000000\", \"liquidPool\":\"0xa2b810ff8b4dbb4759ae96a3f1d4d49fc4b9026f\", \"name\":\"EMPÍRICUS Token\", \"symbol\":\"EMP\"}]}"
            set(value) {
                field = value
                prefs.edit().putString(Consts.PREFS_SETTINGS_CONTRACTS, value).apply()
            }
        /**
         * If encoding throws, an empty string is stored and the assignment still succeeds.
         */
        var currentContract: Contracts.Item = Contracts.Item()
            set(value) {
                field = value
                prefs.edit().putString(
                    Consts.PREFS_SETTINGS_CONTRACTS_CURRENT,
                    try {
                        json.encodeToString(value)
                    } catch (e: Exception) {
                        ""
                    }
                ).apply()
            }
        var contractList: MutableList<Contracts.Item> = mutableListOf()

        var showTutorial = true
            set(value) {
                field = value
                prefs.edit().putBoolean(Consts.PREFS_SETTINGS_SHOW_TUTORIAL, value).apply()
            }
        /**
         * Assigning this only stores the raw text. walletList and currentWallet are derived from
         * it only inside load().
         */
        var wallets = ""
            set(value) {
                field = value
                prefs.edit().putString(Consts.PREFS_SETTINGS_WALLETS, value).apply()
            }
        var walletList = mutableListOf<WalletInfo>()
        var currentWallet: WalletInfo = WalletInfo()
        var previousCOINAmount = "0.0"
            set(value) {
                field = value
                prefs.edit().putString(Consts.PREFS_SETTINGS_PREVIOUS_COIN_AMOUNT, value).apply()
            }
        var closedPanels: String = ""
            set(value) {
                field = value
                prefs.edit().putString(Consts.PREFS_SETTINGS_CLOSED_PANELS, value).apply()
            }

        /**
         * Reads each key with a default and assigns it through the setter, so a missing key's
         * default is written back and becomes the stored value from then on.
         */
        fun load() {
            agree = prefs.getBoolean(Consts.PREFS_SETTINGS_AGREE, false)
            adsShowAfter = prefs.getLong(Consts.PREFS_SETTINGS_ADS_SHOW_AFTER, System.currentTimeMillis() + 30_000)
            adsTimeBetween = prefs.getInt(Consts.PREFS_SETTINGS_ADS_TIME_BETWEEN, 5)
            alreadyRated = prefs.getBoolean(Consts.PREFS_SETTINGS_ALREADY_RATED, false)
            base = prefs.getString(Consts.PREFS_SETTINGS_BASE, "pro")!!
            dismissedMessages = prefs.getString(Consts.PREFS_SETTINGS_DISMISSED_MESSAGES, "")!!
            donateDays = prefs.getInt(Consts.PREFS_SETTINGS_DONATE_DAYS, (20..30).shuffled().last())
            usedTimes = prefs.getInt(Consts.PREFS_SETTINGS_USED_TIMES, 0)
            showTutorial = prefs.getBoolean(Consts.PREFS_SETTINGS_SHOW_TUTORIAL, true)

            // Entries are separated by ';' and their fields by '|'; entries without '|'
            // get "none" and only the first one becomes the default
            wallets = prefs.getString(Consts.PREFS_SETTINGS_WALLETS, "")!!
            // For "0xA|main|1;0xB", the first entry splits into its three fields and the second
            // becomes ("0xB", "none", "0"). An empty segment, as after a trailing ';', becomes an
            // entry with an empty address.
            if (wallets.contains(";")) {
                wallets.split(";").forEachIndexed { ndx, w ->
                    val array =
                        if (w.contains("|"))
                            // Entries containing '|' need at least three fields with an integer
                            // third field; otherwise indexing or toInt() throws out of load().
                            w.split("|")
                        else
                            listOf(w, "none", if (ndx == 0) "1" else "0")

                    walletList.add(
                        WalletInfo(
                            array[0],
                            array[1],
                            array[2].toInt()
                        )
                    )
                }
            } else if (wallets != "") {
                // A lone entry without '|' is marked as the default.
                val array =
                    if (wallets.contains("|"))
                        wallets.split("|")
                    else
                        listOf(wallets, "none", "1")

                walletList.add(
                    WalletInfo(
                        array[0],
                        array[1],
                        array[2].toInt()
                    )
                )
            }
            // Negating default puts entries marked 1 ahead of those marked 0, with ties ordered by
            // address; for example, [B:0, A:1, C:0] becomes [A, B, C].
            walletList.sortWith(compareBy({ -it.default }, { it.address }))
            // With no entry marked 1, or no wallets at all, currentWallet is an empty WalletInfo.
            currentWallet = walletList.firstOrNull { it.default == 1 } ?: WalletInfo()

            closedPanels = prefs.getString(Consts.PREFS_SETTINGS_CLOSED_PANELS, "")!!
            coin = prefs.getFloat(Consts.PREFS_SETTINGS_COIN, 0f)
            usd = prefs.getFloat(Consts.PREFS_SETTINGS_USD, 0f)
            previousCOINAmount = prefs.getString(Consts.PREFS_SETTINGS_PREVIOUS_COIN_AMOUNT, "0.0")!!
            autoUpdate = prefs.getBoolean(Consts.PREFS_SETTINGS_AUTO_UPDATE, false)
            transactionCount = prefs.getInt(Consts.PREFS_SETTINGS_TRANSACTION_COUNT, 0)

            darkMode = prefs.getBoolean(Consts.PREFS_SETTINGS_DARK_MODE, false)

            localContractsVersion = prefs.getInt(Consts.PREFS_SETTINGS_CONTRACTS_WEB_VERSION, 0)
            localContracts = prefs.getString(
                Consts.PREFS_SETTINGS_CONTRACTS,
                    "{\"list\":[{\"active\":true, \"address\":\"0x86A45b508a375ac8f0FD387e7532B70f71291152\", \"dead\":\"0x0000000000000000000000000000000000000000\", \"liquidPool\":\"0xa2b810ff8b4dbb4759ae96a3f1d4d49fc4b9026f\", \"name\":\"EMPÍRICUS Token\", \"symbol\":\"EMP\"}]}"
            )!!
            // An empty stored string, or text that fails to decode, gives null here, and the !!
            // below then throws. load() therefore needs stored contract JSON that decodes.
            val contracts: Contracts? =
                if (localContracts == "") null
                else try {
                    json.decodeFromString(
                        localContracts
                    )
                } catch (e: Exception) {
                    null
                }
            contractList.addAll(contracts!!.list)

            // An empty contract list makes this index throw. Every load resets the current
            // contract to the first entry, and its setter stores it over any previously stored
            // choice.
            currentContract = contractList[0]
        }
    }


}
