/*
 * Exercises the alerts screen and its countdown service, the alerts job service, push receipt and
 * sending, and the balance widget under Robolectric. Time moves forward by idling the main looper,
 * and waits on asynchronous work go through Host.runUntil. Results are read back through
 * Robolectric shadows of the app, notification manager, alarm manager and widget manager.
 */
package br.com.dortetia.gltokens

import android.app.Notification
import android.app.Service
import android.app.NotificationManager
import android.app.job.JobParameters
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.PersistableBundle
import android.widget.Switch
import android.widget.TextView
import br.com.dortetia.gltokens.app.App
import br.com.dortetia.gltokens.data.network.RetrofitInstance
import br.com.dortetia.gltokens.data.network.fcm.FirebaseService
import br.com.dortetia.gltokens.data.network.fcm.NotificationData
import br.com.dortetia.gltokens.data.network.fcm.PushNotification
import br.com.dortetia.gltokens.util.Consts
import kotlinx.coroutines.runBlocking
import br.com.dortetia.gltokens.extensions.str
import br.com.dortetia.gltokens.services.AlertsJobService
import br.com.dortetia.gltokens.services.AlertsService
import br.com.dortetia.gltokens.ui.AlertsActivity
import br.com.dortetia.gltokens.ui.Main2Activity
import br.com.dortetia.gltokens.ui.SplashActivity
import br.com.dortetia.gltokens.widgets.BalanceWidgetProvider
import br.com.dortetia.gltokens.widgets.WIDGET_SYNC
import com.google.firebase.messaging.RemoteMessage
import com.ramotion.fluidslider.FluidSlider
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.Host

@RunWith(RobolectricTestRunner::class)
class AlertsPushWidgetTest {

    /**
     * A new App() on each access; the tests rely on wallet and settings set through one instance
     * being seen through the next.
     */
    private val app get() = App()
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /**
     * Advances the main looper's clock, running delayed tasks that fall due within that many
     * seconds.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Reads the notification's body text.
     */
    private fun Notification.text() = extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    @Test
    fun alertsSwitchRunsTheCountdownServiceOnlyWithEveryValueSet() {
        val activity = Robolectric.buildActivity(AlertsActivity::class.java).setup().get()
        val (interval, up, down) = listOf(R.id.alert_interval_value, R.id.alert_threshold_up_value, R.id.alert_threshold_down_value)
            .map { activity.findViewById<FluidSlider>(it) }
        // With the interval slider at 0.5 the bubble reads "37s". The up threshold left at 0 makes
        // the switch refuse with a toast and start no service.
        interval.position = 0.5f
        down.position = 0.1f
        up.position = 0f
        assertEquals("37s", interval.bubbleText)
        val switch = activity.findViewById<Switch>(R.id.alert_active)
        switch.isChecked = true
        assertEquals("You need setting up the values first.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedService)

        up.position = 0.12345f
        assertEquals("12.34", up.bubbleText)
        // Toggling off and then on again retries the activation now that every value is set.
        switch.isChecked = false
        switch.isChecked = true
        val intent = shadowOf(app).nextStartedService
        assertEquals(AlertsService::class.java.name, intent.component!!.className)
        // The extras are strings: the interval is in milliseconds (37s becomes "37000"), and the
        // down slider at 0.1 gives "10.0".
        assertEquals(listOf("37000", "12.34", "10.0"), listOf("interval", "thresholdUp", "thresholdDown").map { intent.getStringExtra(it) })
        val controller = Robolectric.buildService(AlertsService::class.java, intent).create().startCommand(0, 1)
        val service = controller.get()
        // The service runs in the foreground with notification id 1, which the countdown keeps
        // updating.
        assertEquals(1, shadowOf(service).lastForegroundNotificationId)
        // A restart after the process is killed gets the same intent back
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(intent, 0, 2))
        // Three seconds in, the text shows 34, the 37-second interval minus 3.
        idle(3)
        assertEquals(str(R.string.alert_message, 34), notifications.getNotification(1).text())

        // At the end it shows the last value, then counts down again
        idle(35)
        // Waits for the restart text; the result of this first wait is not asserted.
        Host.runUntil { notifications.getNotification(1).text().contains("recomeçando") }
        assertTrue(Host.runUntil { notifications.getNotification(1).text().startsWith(str(R.string.alert_message, "")) })

        // Destroyed while it waits to count down again, it stays stopped
        idle(35)
        assertTrue(Host.runUntil { notifications.getNotification(1).text().contains("recomeçando") })
        // Destroying the service during the restart wait must leave no notification 5 seconds
        // later.
        controller.destroy()
        idle(5)
        assertNull(notifications.getNotification(1))

        // Turning the switch off stops the service and sets stopService in the settings.
        switch.isChecked = false
        assertEquals(AlertsService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertTrue(app.settings.stopService)
    }

    @Test
    fun jobServiceKeepsRunningUntilStopped() {
        val service = Robolectric.buildService(AlertsJobService::class.java).create().get()
        val params = JobParameters(null, "", 1, PersistableBundle(), Bundle(), null, 0, false, false, false, null, null, null)
        // onStartJob returning true marks the work as ongoing. onStopJob returning false asks not
        // to reschedule, and it also sets jobCancelled.
        assertTrue(service.onStartJob(params))
        assertFalse(service.jobCancelled)
        assertFalse(service.onStopJob(params))
        assertTrue(service.jobCancelled)
    }

    @Test
    fun pushMessageBecomesANotificationThatOpensTheSplash() {
        val service = Robolectric.buildService(FirebaseService::class.java).create().get()
        // The data map carries title and message keys, matching the fields of NotificationData.
        service.onMessageReceived(RemoteMessage(mapOf("title" to "Price", "message" to "Up 10%")))
        val notification = notifications.allNotifications.single()
        assertEquals("Price", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Up 10%", notification.text())
        // Tapping the notification opens SplashActivity.
        assertEquals(SplashActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun sendingAPushPostsItToFcm() = runBlocking {
        val server = serve()
        val reply = RetrofitInstance.api.postNotificationAsync(PushNotification(NotificationData("Price", "Up 10%"), Consts.FCM_TOPIC))
        assertTrue(reply.isSuccessful)
        assertTrue(reply.body()!!.string().contains("message_id"))
        val push = server.pushes.single()
        // The topic is serialized as a JSON string, hence the quotes, and data is NotificationData
        // as a JSON object.
        assertEquals("\"${Consts.FCM_TOPIC}\"", push["to"].toString())
        assertEquals("{\"title\":\"Price\",\"message\":\"Up 10%\"}", push["data"].toString())
    }

    @Test
    fun balanceWidgetShowsTheWalletAndResyncs() {
        // The balance is set before the widget exists, so the first update already shows it.
        app.wallet.amountCOIN = 1234.5
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        val id = manager.createWidget(BalanceWidgetProvider::class.java, R.layout.balance_widget)
        // The update hops through the IO dispatcher before it fills the views
        fun shown(view: Int) = manager.getViewFor(id).findViewById<TextView>(view).text.toString()
        // Waits for the first fill, then checks the BRL line and that the widget id was saved as a
        // string.
        assertTrue(Host.runUntil { shown(R.id.balance_coin) == app.wallet.coin })
        assertEquals(app.wallet.brl, shown(R.id.balance_brl))
        assertEquals(setOf("$id"), app.settings.widgetsIds)

        // Enabling the provider schedules exactly one repeating alarm, every 60000 ms.
        BalanceWidgetProvider().onEnabled(app)
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as android.app.AlarmManager).scheduledAlarms.single()
        assertEquals(60000L, alarm.interval)

        app.wallet.amountCOIN = 10.0
        // A WIDGET_SYNC broadcast reloads the views, and 10.0 shows with four decimals.
        BalanceWidgetProvider().onReceive(app, Intent(WIDGET_SYNC))
        assertTrue(Host.runUntil { shown(R.id.balance_coin) == "10.0000" })

        // The update button sends WIDGET_SYNC, and the main area opens Main2Activity.
        manager.getViewFor(id).findViewById<android.view.View>(R.id.balance_update).performClick()
        assertEquals(WIDGET_SYNC, shadowOf(app).broadcastIntents.last().action)
        manager.getViewFor(id).findViewById<android.view.View>(R.id.balance_main).performClick()
        assertEquals(Main2Activity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
