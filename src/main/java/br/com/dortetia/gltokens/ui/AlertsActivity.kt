/*
 * Lets the user set alert values on three sliders and start or stop a foreground alert service
 * with a switch. The interval slider maps to 15 to 60 seconds, changing only on 5% steps, and
 * keeps its value in a local variable that the switch handler reads. The two threshold sliders
 * show their position scaled to 0 to 100 with two decimals. Turning the switch on passes these
 * values to the service as string extras, turning it off stops the service, and both cases update
 * the stop flag in settings.
 */
package br.com.dortetia.gltokens.ui

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.Switch
import android.widget.Toast
import androidx.core.content.ContextCompat
import br.com.dortetia.gltokens.R
import br.com.dortetia.gltokens.app.App
import br.com.dortetia.gltokens.services.AlertsService
import com.ramotion.fluidslider.FluidSlider

class AlertsActivity : AppCompatParentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alerts)

        val back: ImageView? = findViewById(R.id.main_toolbar_back)
        back?.apply {
            setOnClickListener {
                finish()
            }
        }

        var interval = 15
        findViewById<FluidSlider>(R.id.alert_interval_value).setPositionListener { pos ->
            // Only update in steps of 5% of the slider range
            if ((pos * 100).toInt() % 5 == 0) {
                // Position 0 to 1 maps to 15 to 60 seconds. For example, 0.40 gives 40, which
                // passes the step test, and 15 + 18 = 33. A position of 0.37 is skipped, so the
                // last stepped value stays.
                interval = 15 + (pos * 45).toInt()
                findViewById<FluidSlider>(R.id.alert_interval_value).bubbleText = "${interval}s"
            }
        }
        findViewById<FluidSlider>(R.id.alert_threshold_up_value).setPositionListener { pos ->
            findViewById<FluidSlider>(R.id.alert_threshold_up_value).bubbleText = ((pos * 10000).toInt() / 100.0).toString()
        }
        findViewById<FluidSlider>(R.id.alert_threshold_down_value).setPositionListener { pos ->
            findViewById<FluidSlider>(R.id.alert_threshold_down_value).bubbleText = ((pos * 10000).toInt() / 100.0).toString()
        }

        findViewById<Switch>(R.id.alert_active).setOnCheckedChangeListener { _, isChecked ->
            if (findViewById<FluidSlider>(R.id.alert_interval_value).position != 0f && findViewById<FluidSlider>(R.id.alert_threshold_up_value).position != 0f && findViewById<FluidSlider>(R.id.alert_threshold_down_value).position != 0f) {
                App().settings.stopService = !isChecked
                val serviceIntent = Intent(this, AlertsService::class.java)
                if (isChecked) {
                    // The interval is sent in milliseconds, so 33 becomes "33000". The thresholds
                    // are read fresh from the slider positions, so 0.12345 becomes 1234 and then
                    // "12.34".
                    serviceIntent.putExtra("interval", "${interval * 1000}")
                    serviceIntent.putExtra("thresholdUp", "${(findViewById<FluidSlider>(R.id.alert_threshold_up_value).position * 10000).toInt() / 100.0}")
                    serviceIntent.putExtra("thresholdDown", "${(findViewById<FluidSlider>(R.id.alert_threshold_down_value).position * 10000).toInt() / 100.0}")
                    ContextCompat.startForegroundService(this, serviceIntent)

                } else {
                    stopService(serviceIntent)
                }
            } else {
                Toast.makeText(this, "You need setting up the values first.",
                    Toast.LENGTH_LONG).show();
            }

        }

    }
}
