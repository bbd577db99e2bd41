/*
 * Shows the privacy policy as HTML. A coroutine on the main thread switches to the IO dispatcher
 * for each download: first the API root's JSON, which gives a base address, then the page for the
 * device language, and Brazilian Portuguese if that page comes back empty. The progress view opens
 * before the first download and closes only after the HTML has been set.
 */
package br.com.dortetia.gltokens.ui

import android.os.Bundle
import android.widget.ImageView
import br.com.dortetia.gltokens.R
import br.com.dortetia.gltokens.app.App
import br.com.dortetia.gltokens.extensions.openUrl
import br.com.dortetia.gltokens.views.ProgressView
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.sufficientlysecure.htmltextview.HtmlTextView

class PrivacyActivity : AppCompatParentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_terms)

        findViewById<ImageView>(R.id.main_toolbar_back)?.setOnClickListener {
            finish()
        }

        val progressView = findViewById<ProgressView>(R.id.main_progress)

        progressView.open()

        launch(Dispatchers.Main) {

            // The fetched text is used as a URL prefix once its double quotes are stripped,
            // because a JSON string value comes wrapped in quotes.
            val baseUrl = withContext(context = Dispatchers.IO) { "${App().firebase.ROOT_BASE_API}.json".openUrl() }
            // The language tag is lowercased to match the page names, so "pt-BR" becomes "pt-br"
            // and the request is for privacy-pt-br.html.
            val lang = Locale.getDefault().toLanguageTag().lowercase(Locale.getDefault())

            var result = withContext(context = Dispatchers.IO) { "${baseUrl.replace("\"", "")}/privacy-$lang.html".openUrl() }

            // No page for the device language: fall back to Brazilian Portuguese
            if (result == "") {
                result = withContext(context = Dispatchers.IO) { "${baseUrl.replace("\"", "")}/privacy-pt-br.html".openUrl() }
            }

            findViewById<HtmlTextView>(R.id.terms_info).setHtml(result)

            progressView.close()
        }
    }

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }

}
