@file:JvmName("BalanceWidgetProviderKt")

package br.com.dortetia.gltokens.widgets

/**
 * Action shared by the sync alarm, the refresh button and the onReceive check.
 */
const val WIDGET_SYNC = "WIDGET_SYNC"
