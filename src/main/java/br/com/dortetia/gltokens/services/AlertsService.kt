/*
 * Runs as a foreground service that counts down a configurable interval and shows the remaining
 * seconds in a single notification, id 1, updated on each tick. When the countdown ends, it posts
 * a last value and restarts the same timer three seconds later, so the cycle repeats until the
 * service is destroyed. The settings flag stopService silences ticks and ends the cycle without
 * stopping the service. onDestroy cancels the timer and clears the flag.
 */
package br.com.dortetia.gltokens.services

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.IBinder
import androidx.core.app.NotificationCompat
import br.com.dortetia.gltokens.R
import br.com.dortetia.gltokens.app.App
import br.com.dortetia.gltokens.extensions.createNotificationChannel
import br.com.dortetia.gltokens.extensions.str
import br.com.dortetia.gltokens.ui.SplashActivity
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.notificationManager
import org.jetbrains.anko.uiThread
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class AlertsService : Service() {


    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Kept across start commands so that a new command can cancel the countdown it replaces.
     */
    var alertTimer: CountDownTimer? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The interval, thresholdUp and thresholdDown extras are required; a missing extra throws
        // here. A restart after the process is killed redelivers the same intent, never null.
        val interval = intent?.getStringExtra("interval")!!
        val thresholdUp = intent.getStringExtra("thresholdUp")!!
        val thresholdDown = intent.getStringExtra("thresholdDown")!!
        // On Android O and later, notifications need a channel; earlier versions use the package
        // name as the channel id.
        val channelId =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                createNotificationChannel(importance = NotificationManager.IMPORTANCE_DEFAULT, showBadge = true)
            else packageName

        // One builder is shared by the start notification and every tick, so each update only
        // changes the text.
        val builder = NotificationCompat
            .Builder(this, channelId)
                .setContentTitle(str(R.string.alert_title))
                .setContentText(str(R.string.alert_message, ""))
                .setSmallIcon(R.drawable.ic_small_viralata)
            .setContentIntent(
                PendingIntent.getActivity(
                    this, 0,
                    Intent(this, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
                    PendingIntent.FLAG_ONE_SHOT
                )
            )

        if(alertTimer != null) {
            alertTimer?.cancel()
        }

        // interval is in milliseconds, so "60000" gives a one-minute countdown with a tick about
        // every second; a non-numeric value throws here.
        val future = interval.toLong()
        alertTimer = object : CountDownTimer(future, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                if (App().settings.stopService)
                    return
                builder
                    .setContentText(str(R.string.alert_message, (millisUntilFinished / 1000).toInt()))
                notificationManager.notify(1, builder.build())
            }

            override fun onFinish() {
                var result = 0.0
                if (App().settings.stopService)
                    return

                // The work runs off the main thread, and the notification update returns to the UI
                // thread, where the Handler for the restart is also created.
                doAsync {
                    result = 0.0

                    uiThread {

                        builder
                            .setContentText(
                                "last value was: ${DecimalFormat(
                                    "US$ 0.000000######",
                                    DecimalFormatSymbols(Locale.getDefault())
                                ).format(result)}\n" +
                                        "recomeçando..."
                            )
                        notificationManager.notify(1, builder.build())

                        // restart the countdown after showing the last value
                        Handler().postDelayed({
                            alertTimer?.start()
                        }, 3000)
                    }
                }
            }
        }
        alertTimer?.start()

        // Uses the same id 1 as the tick notifications, so each tick replaces the foreground
        // notification instead of adding a new one.
        startForeground(1, builder.build())
        return START_REDELIVER_INTENT
    }

    override fun onDestroy() {
        alertTimer?.cancel()
        // A restart still waiting in the handler then finds no timer to start.
        alertTimer = null
        stopForeground(true)
        stopSelf()
        // Cleared so that a later start of the service is not silenced by a stale flag.
        App().settings.stopService = false
        super.onDestroy()
    }
}
