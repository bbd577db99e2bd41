/*
 * Keeps home-screen balance widgets showing wallet figures, refreshed about once a minute.
 * onUpdate records each placed widget id in the app settings and draws it. onEnabled arms a
 * repeating alarm that broadcasts WIDGET_SYNC back to this provider; onReceive then redraws every
 * recorded id, and onDisabled cancels the alarm. All drawing goes through updateAppWidget, so the
 * stored id list is the state linking onUpdate to later refreshes.
 */
@file:JvmName("BalanceWidgetProviderKt")

package br.com.dortetia.gltokens.widgets

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import br.com.dortetia.gltokens.R
import br.com.dortetia.gltokens.app.App
import br.com.dortetia.gltokens.ui.Main2Activity

import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pyxis.uzuki.live.richutilskt.utils.asDateString

/**
 * Action string shared by the alarm, the refresh button and onReceive; a broadcast triggers a
 * redraw only when its action equals this value.
 */
const val WIDGET_SYNC = "WIDGET_SYNC"

/**
 * Implementation of App Widget functionality.
 */
class BalanceWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager,
                          appWidgetIds: IntArray) {

        // The stored id list is read once, extended in the loop and written back afterwards, so
        // new ids persist only through the assignment after the loop.
        val ids = App().settings.widgetsIds

        for (appWidgetId in appWidgetIds) {

            ids.add(appWidgetId.toString())

            updateAppWidget(context, appWidgetManager, appWidgetId)
        }

        App().settings.widgetsIds = ids

    }

    override fun onEnabled(context: Context) {

        val intentUpdate = Intent(context, BalanceWidgetProvider::class.java)
        intentUpdate.action = WIDGET_SYNC

        val pendingIntent =
            PendingIntent.getBroadcast(context, 0, intentUpdate, 0)

        // Example: at 10:15:42 the seconds are zeroed to 10:15:00 and one minute is added, so the
        // first alarm targets 10:16:00.
        val calendar: Calendar = Calendar.getInstance().apply {
            set(Calendar.SECOND, 0)
            add(Calendar.MINUTE, 1)
        }

        // Sync every minute, starting at the next full minute
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC does not wake a sleeping device, and the inexact variant lets the system shift and
        // batch deliveries, so refreshes may arrive later than every 60 seconds.
        alarmManager.setInexactRepeating(
            AlarmManager.RTC,
            calendar.timeInMillis,
            60000L,
            pendingIntent
        )

    }

    // The last widget is gone: the minute alarm set in onEnabled stops.
    override fun onDisabled(context: Context) {
        // Cancelling matches PendingIntents by request code and an equal Intent, so this must use
        // the same target class, action and request code 0 as onEnabled.
        val intentUpdate = Intent(context, BalanceWidgetProvider::class.java)
        intentUpdate.action = WIDGET_SYNC
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
            .cancel(PendingIntent.getBroadcast(context, 0, intentUpdate, 0))
    }

    override fun onReceive(context: Context, intent: Intent) {

        if (WIDGET_SYNC == intent.action) {
            // Each stored string is parsed with toInt, so every entry must be a numeric id.
            for (appWidgetId in App().settings.widgetsIds) {
                val appWidgetManager = AppWidgetManager.getInstance(context)

                updateAppWidget(context, appWidgetManager, appWidgetId.toInt())
            }
        }

        // Calling super lets the standard widget broadcasts still reach onUpdate, onEnabled and
        // onDisabled.
        super.onReceive(context, intent)
    }

    companion object {
        internal fun updateAppWidget(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int
        ) {

            val intentUpdate = Intent(context, BalanceWidgetProvider::class.java)
            intentUpdate.action = WIDGET_SYNC

            val pendingIntent =
                PendingIntent.getBroadcast(context, 0, intentUpdate, 0)

            val pendingIntentClick = PendingIntent.getActivity(
                context, 0, Intent(
                    context,
                    Main2Activity::class.java
                ), 0
            )

            // The RemoteViews are built and applied on the main dispatcher once the IO context
            // returns.
            GlobalScope.launch(Dispatchers.Main) {

                withContext(Dispatchers.IO) {

                }

                val balanceCOIN = App().wallet.coin
                val balanceBRL = App().wallet.brl
                val balanceUSD = App().wallet.usd
                val balanceBNB = App().wallet.bnb
                val increasedCOIN = App().wallet.increasedCOIN

                val views = RemoteViews(context.packageName, R.layout.balance_widget)
                views.setTextViewText(R.id.balance_brl, balanceBRL)
                views.setTextViewText(R.id.balance_usd, balanceUSD)
                views.setTextViewText(R.id.balance_bnb, balanceBNB)
                views.setTextViewText(R.id.balance_coin, balanceCOIN)
                views.setTextViewText(R.id.balance_increased, increasedCOIN)
                views.setTextViewText(
                    R.id.balance_date,
                    System.currentTimeMillis().asDateString("MMM dd, yyyy 'at' HH:mm:ss")
                )

                // The refresh button fires the same WIDGET_SYNC broadcast as the alarm, so a tap
                // redraws all recorded widgets, while the main area opens Main2Activity.
                views.setOnClickPendingIntent(R.id.balance_update, pendingIntent)

                views.setOnClickPendingIntent(R.id.balance_main, pendingIntentClick)

                // Instruct the widget manager to update the widget
                appWidgetManager.updateAppWidget(appWidgetId, views)
            }
        }
    }
}
