/*
 * Screen of outside links. Each link view opens a browser at the text it shows, and the back arrow
 * or the back key closes the screen.
 */
package br.com.dortetia.gltokens.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import br.com.dortetia.gltokens.R
import org.jetbrains.anko.browse

class OriginActivity : AppCompatParentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_origin)

        // Safe call, so a layout without the back arrow still loads.
        findViewById<ImageView>(R.id.main_toolbar_back)?.setOnClickListener { finish() }

        // The URL is the view's own text, so editing that text in the layout also changes the link
        // target. The same holds for each link below.
        findViewById<TextView>(R.id.origin_site_br).setOnClickListener {
            browse(findViewById<TextView>(R.id.origin_site_br).text.toString())
        }

        findViewById<TextView>(R.id.origin_site_en).setOnClickListener {
            browse(findViewById<TextView>(R.id.origin_site_en).text.toString())
        }

        findViewById<TextView>(R.id.origin_telegram_br).setOnClickListener {
            browse(findViewById<TextView>(R.id.origin_telegram_br).text.toString())
        }

        findViewById<TextView>(R.id.origin_telegram_en).setOnClickListener {
            browse(findViewById<TextView>(R.id.origin_telegram_en).text.toString())
        }

        findViewById<TextView>(R.id.origin_instagram).setOnClickListener {
            browse(findViewById<TextView>(R.id.origin_instagram).text.toString())
        }

        findViewById<TextView>(R.id.origin_twitter).setOnClickListener {
            browse(findViewById<TextView>(R.id.origin_twitter).text.toString())
        }
    }

    /**
     * Finishes the activity before the default back handling runs.
     */
    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }
}
