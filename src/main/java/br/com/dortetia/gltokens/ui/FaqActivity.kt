/*
 * Shows a FAQ page by fetching a base address from a JSON endpoint on the IO dispatcher, then the
 * HTML page for the device language. If that page comes back as an empty string, it fetches the
 * pt-br page instead. The HTML is rendered into an HtmlTextView, and the progress view stays open
 * from before the coroutine starts until rendering ends.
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

class FaqActivity : AppCompatParentActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_terms)

		val mainToolbarBack = findViewById<ImageView>(R.id.main_toolbar_back)
		mainToolbarBack?.setOnClickListener { finish() }

		val mainProgress = findViewById<ProgressView>(R.id.main_progress)
		mainProgress.open()
		launch(Dispatchers.Main) {

			// The fetched JSON value is wrapped in quotes, which are stripped before paths are
			// appended.
			val api_url = withContext(Dispatchers.IO) {
				(App().firebase.ROOT_BASE_API + ".json").openUrl()
			}

			// For example, the tag "en-US" becomes "en-us", so the page requested is
			// "/faq-en-us.html".
			val language = Locale.getDefault().toLanguageTag().toLowerCase()

			var html = withContext(Dispatchers.IO) {
				(api_url.replace("\"", "") + "/faq-${language}.html").openUrl()
			}

			// Fall back to the Portuguese FAQ when no page exists for the current language
			if (html == "") {
				html = withContext(Dispatchers.IO) {
					(api_url.replace("\"", "") + "/faq-pt-br.html").openUrl()
				}
			}

			val terms_info: HtmlTextView = findViewById(R.id.terms_info)
			terms_info.setHtml(html)

			mainProgress.close()
		}
	}

	override fun onBackPressed() {
		finish()
		super.onBackPressed()
	}
}
