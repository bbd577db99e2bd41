/*
 * Shows the agreement screen. Phrases in the agreement text link to the terms and privacy screens,
 * and a checkbox keeps the agree flag in the app settings in step with its state. Two buttons act
 * on that flag: continue moves on to the main screen only when the flag is set, and exit clears it
 * and closes the app after an alert.
 */
package br.com.dortetia.gltokens.ui

import android.os.Bundle
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import br.com.dortetia.gltokens.R
import br.com.dortetia.gltokens.app.App
import br.com.dortetia.gltokens.extensions.linkfy
import br.com.dortetia.gltokens.extensions.str
import com.blankj.utilcode.util.AppUtils
import com.tapadoo.alerter.Alerter
import org.jetbrains.anko.startActivity

class AgreementActivity : AppCompatParentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agreement)

        // Clicking this span opens the terms screen. The same span object is handed to both linkfy
        // calls below.
        val terms = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity<TermsActivity>()
            }
        }

        val privacy = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity<PrivacyActivity>()
            }
        }

        // Link both the Portuguese and the English wording of the agreement text
        findViewById<TextView>(R.id.agree_terms).linkfy(
            mutableListOf("Termos de uso", "Políticas de privacidade"),
            mutableListOf(
                terms,
                privacy
            )
        )

        // This second pass uses the English phrases with the same two spans in the same order, so
        // the first phrase maps to terms and the second to privacy.
        findViewById<TextView>(R.id.agree_terms).linkfy(
            mutableListOf("Terms of use", "Privacy policies"),
            mutableListOf(
                terms,
                privacy
            )
        )

        // Seeds the stored flag from the checkbox's starting state, so any value saved earlier is
        // replaced by what the layout shows before the user taps anything.
        App().settings.agree = findViewById<CheckBox>(R.id.agree_accept).isChecked

        findViewById<CheckBox>(R.id.agree_accept).setOnCheckedChangeListener { _, isChecked ->
            App().settings.agree = isChecked
        }

        findViewById<Button>(R.id.agree_continue).setOnClickListener {
            // Without agreement, the alert has no timeout and stays until the OK button or a swipe
            // hides it, and the user remains on this screen.
            if (!App().settings.agree) {
                Alerter.create(this)
                    .setTitle(R.string.app_name)
                    .setIcon(R.drawable.ic_warning)
                    .setText(str(R.string.agree_need))
                    .enableSwipeToDismiss()
                    .enableIconPulse(true)
                    .enableVibration(true)
                    .enableInfiniteDuration(true)
                    .addButton(str(R.string.ok)) {
                        Alerter.hide()
                    }
                    .show()
            } else {
                // Finishing takes this screen off the back stack, so pressing back on the main
                // screen does not return here.
                finish()
                startActivity<Main2Activity>()
            }
        }

        findViewById<Button>(R.id.agree_exit).setOnClickListener {
            // The flag is cleared before the alert appears, so it stays false while the app exits.
            App().settings.agree = false

            // The app exits both from the OK button and from the hide listener, so swiping the
            // alert away also closes the app.
            Alerter.create(this)
                .setTitle(R.string.app_name)
                .setIcon(R.drawable.ic_warning)
                .setText(str(R.string.not_agree))
                .enableSwipeToDismiss()
                .enableIconPulse(true)
                .enableVibration(true)
                .enableInfiniteDuration(true)
                .addButton(str(R.string.ok)) {
                    Alerter.hide()
                    AppUtils.exitApp()
                }
                .setOnHideListener { AppUtils.exitApp() }
                .show()
        }
    }
}
