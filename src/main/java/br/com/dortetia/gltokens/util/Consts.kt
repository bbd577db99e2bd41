/*
 * Holds shared values: the Firebase Cloud Messaging topic and request settings, a Brazilian
 * Portuguese locale, date and time pattern strings, two SharedPreferences file names and the key
 * names stored in them. The object has no methods and nothing here changes at run time.
 */
package br.com.dortetia.gltokens.util

import java.util.Locale

/**
 * A Kotlin object, so callers read each value as Consts.NAME with no instance to create.
 */
object Consts {
    /*
     * Firebase
     */
    const val FCM_TOPIC = "/topics/gltokens"
    const val FCM_URL = "https://fcm.googleapis.com"
    const val FCM_SERVER_KEY =
        "YOUR_FCM_SERVER_KEY"
    /**
     * MIME type for JSON request bodies.
     */
    const val FCM_CONTENT_TYPE = "application/json"

    /*
     * Global
     */
    val ptBR = Locale("pt", "BR")

    /*
     * Static date formats
     */
    const val DATE_FORMAT = "dd/MM/yyyy"
    /**
     * Day, month, year order with a 24-hour clock, since HH runs 0 to 23.
     */
    const val FULL_DATE_FORMAT = "dd/MM/yyyy HH:mm:ss"
    const val TIME_FORMAT = "HH:mm:ss"

    /*
     * Shared Preferences
     */
    const val PREFS_CACHE = "br.com.dortetia.gltokens.cache"
    /**
     * Two separate preference file names, so a key read from the wrong file finds nothing.
     */
    const val PREFS_LOCAL = "br.com.dortetia.gltokens.prefs"
    /**
     * Unlike the keys below, this one has no "settings." prefix.
     */
    const val PREFS_VERSION = "version"

    /**
     * These keys are plain val, not const, so they cannot be used where Kotlin requires a
     * compile-time constant, such as annotation arguments.
     */
    val PREFS_SETTINGS_BASE = "settings.base"
    val PREFS_SETTINGS_ALREADY_RATED = "settings.alreadyRated"
    val PREFS_SETTINGS_USED_TIMES = "settings.usedTimes"
    val PREFS_SETTINGS_DONATE_DAYS = "settings.donateDays"
    val PREFS_SETTINGS_DISMISSED_MESSAGES = "settings.dismissedMessages"
    val PREFS_SETTINGS_HAS_INTERNET = "settings.hasInternet"
    val PREFS_SETTINGS_ADS_SHOW_AFTER = "settings.adsShowAfter"
    val PREFS_SETTINGS_ADS_TIME_BETWEEN = "settings.adsTimeBetween"
    val PREFS_SETTINGS_ADS_NOT_SHOW = "settings.adsNotShow"
    val PREFS_SETTINGS_AGREE = "settings.agree"
    val PREFS_SETTINGS_WALLETS = "settings.wallets"

    /**
     * Keys for coin, USD and BNB amounts, transaction totals and screen state.
     */
    val PREFS_SETTINGS_COIN = "settings.coin"
    val PREFS_SETTINGS_USD = "settings.usd"
    val PREFS_SETTINGS_PREVIOUS_COIN_AMOUNT = "settings.previousCOINAmount"
    val PREFS_SETTINGS_AUTO_UPDATE = "settings.autoUpdate"
    val PREFS_SETTINGS_TRANSACTION_COUNT = "settings.transactionCount"
    val PREFS_SETTINGS_TRANSACTION_COIN = "settings.transactionCOIN"
    val PREFS_SETTINGS_TRANSACTION_USD = "settings.transactionUSD"
    val PREFS_SETTINGS_TRANSACTION_BNB = "settings.transactionBNB"
    val PREFS_SETTINGS_TRANSACTION_SOLD_COIN = "settings.transactionSoldCOIN"
    val PREFS_SETTINGS_TRANSACTION_SOLD_USD = "settings.transactionSoldUSD"
    val PREFS_SETTINGS_TRANSACTION_SOLD_BNB = "settings.transactionSoldBNB"
    val PREFS_SETTINGS_DARK_MODE = "settings.darkMode"
    val PREFS_SETTINGS_CURRENT_GRAPH_RANGE = "settings.currentGraphRange"
    val PREFS_SETTINGS_CURRENT_GRAPH_COIN_TYPE = "settings.currentGraphCoinType"
    val PREFS_SETTINGS_SHOW_TUTORIAL = "settings.showTutorial"
    val PREFS_SETTINGS_USE_FINGERPRINT = "settings.useFingerprint"
    val PREFS_SETTINGS_CONTRACTS = "settings.contracts"
    val PREFS_SETTINGS_CONTRACTS_WEB_VERSION = "settings.contractsWebVersion"
    val PREFS_SETTINGS_CONTRACTS_CURRENT = "settings.contractsCurrent"
    val PREFS_SETTINGS_CLOSED_PANELS = "settings.closedPanels"
    val PREFS_SETTINGS_CURRENT_EXCHANGE = "settings.currentExchange"
}
