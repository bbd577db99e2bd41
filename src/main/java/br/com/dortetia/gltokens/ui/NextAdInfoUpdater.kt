/*
 * Shows the time stored in adsShowAfter in the next-ad label, formatted as 24-hour time followed
 * by day/month/year.
 */
package br.com.dortetia.gltokens.ui

import android.widget.TextView
import br.com.dortetia.gltokens.R
import br.com.dortetia.gltokens.app.App
import pyxis.uzuki.live.richutilskt.utils.RichUtils

internal class NextAdInfoUpdater(private val activity: Main2Activity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.main_fullad_info).text =
                "next ad: ${RichUtils.asDateString(App().settings.adsShowAfter, "HH:mm:ss dd/MM/yyyy")}"
    }
}
