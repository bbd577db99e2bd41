/*
 * Runs the splash screen against the sample server with one field edited per test and checks which
 * dialog appears or which screen opens. The cases are no reply, a build history without 1203, one
 * with a newer build, an unpublished flag and the unedited sample. Further tests drive the
 * agreement screen's links and checkbox, the language chosen for the terms, privacy and FAQ pages,
 * and the origin screen's links. splash() loops until the splash has moved on or shown a dialog.
 */
package br.com.dortetia.gltokens

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.CheckBox
import android.widget.TextView
import br.com.dortetia.gltokens.app.App
import br.com.dortetia.gltokens.extensions.asHtml
import br.com.dortetia.gltokens.extensions.str
import br.com.dortetia.gltokens.ui.AgreementActivity
import br.com.dortetia.gltokens.ui.FaqActivity
import br.com.dortetia.gltokens.ui.Main2Activity
import br.com.dortetia.gltokens.ui.OriginActivity
import br.com.dortetia.gltokens.ui.PrivacyActivity
import br.com.dortetia.gltokens.ui.SplashActivity
import br.com.dortetia.gltokens.ui.TermsActivity
import br.com.dortetia.gltokens.util.Consts
import br.com.dortetia.gltokens.views.ProgressView
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.Host

@RunWith(RobolectricTestRunner::class)
class StartupTest {

    /**
     * Runs the splash until it opens another screen (returned) or shows a dialog.
     */
    private fun splash(): Activity? {
        // setup() runs the activity through create, start and resume.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: Activity? = null
        // Each pass asks Host.follow for the screen the splash started. The loop ends at a new
        // screen or a dialog, and the assertion fails if neither comes.
        assertTrue(Host.runUntil { next = Host.follow(splash); next != null || Host.dialog() != null })
        return next
    }

    /**
     * Throws if no dialog is showing.
     */
    private fun dialogMessage() = Host.dialog()!!.findViewById<TextView>(android.R.id.message).text.toString()

    /**
     * Removes the intent it returns from the queue; null when nothing was started.
     */
    private fun started(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun splashWithoutAReplyShowsTheConnectionDialog() {
        // The server is started so the app points at it, then stopped so requests get no reply.
        serve().stop()
        assertNull(splash())
        assertEquals(str(R.string.error_connection).asHtml().toString(), dialogMessage())
    }

    @Test
    fun splashOfABuildNoLongerInTheHistoryForcesTheUpdate() {
        // The edited history lists 1202 and 1204 but not 1203, which forces the update.
        serve { it.replace("{\"1201\": true, \"1202\": true, \"1203\": true}", "{\"1202\": true, \"1204\": true}") }
        assertNull(splash())
        assertEquals(str(R.string.history_message), dialogMessage())
        Host.dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work posted by the click before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        val store = shadowOf(App()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store link is opened from the application context, with the package id as details
        // id.
        assertEquals("market://details?id=br.com.dortetia.gltokens", store.dataString)
    }

    @Test
    fun splashOfAnOlderBuildOffersTheUpdateAndContinues() {
        // 1203 stays in the history and 1205 is added, so the update is only offered.
        serve { it.replace("\"1203\": true}", "\"1203\": true, \"1205\": true}") }
        assertNull(splash())
        // The message takes the newest listed build and 1203 as its arguments.
        assertEquals(str(R.string.history_new_version, 1205, 1203).asHtml().toString(), dialogMessage())
        Host.dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Accepting the offer still lets startup continue to the main screen.
        assertEquals(Main2Activity::class.java.name, shadowOf(App()).nextStartedActivity.component!!.className)
    }

    @Test
    fun splashSavesTheContractsAndAsksForTheAgreementFirst() {
        serve()
        // Agreement has not been given in this test, so the splash opens the agreement screen.
        assertTrue(splash() is AgreementActivity)
        assertEquals(listOf("EMPÍRICUS Token", "Grupo Light Token"), App().settings.contractList.map { it.name })
        // The sample's contracts file has version 3, and the raw saved text includes the GLIGHT
        // symbol.
        assertEquals(3, App().prefs.getInt(Consts.PREFS_SETTINGS_CONTRACTS_WEB_VERSION, 0))
        assertTrue(App().prefs.getString(Consts.PREFS_SETTINGS_CONTRACTS, "")!!.contains("GLIGHT"))
    }

    @Test
    fun splashOfAnUnpublishedAppShowsItsDialogElseOpensTheMainScreen() {
        // Agreement is set so the normal path leads to the main screen rather than the agreement.
        App().settings.agree = true
        val server = serve { it.replace("\"published\": true", "\"published\": false") }
        assertNull(splash())
        assertEquals(str(R.string.published_message), dialogMessage())
        Host.dialog()!!.dismiss()
        // The edited server is stopped before an unedited one is started for the second splash.
        server.stop()

        serve()
        assertTrue(splash() is Main2Activity)
    }

    @Test
    fun agreementLinksItsPagesAndNeedsTheBoxTicked() {
        val activity = Robolectric.buildActivity(AgreementActivity::class.java).setup().get()
        val terms = activity.findViewById<TextView>(R.id.agree_terms)
        val text = terms.text as Spanned
        for ((part, page) in listOf("Termos de uso" to TermsActivity::class, "Privacy policies" to PrivacyActivity::class)) {
            // Takes the clickable span at the first character of each part; single() fails unless
            // exactly one span is there.
            text.getSpans(text.indexOf(part), text.indexOf(part) + 1, ClickableSpan::class.java).single().onClick(terms)
            assertEquals(page.java.name, started(activity))
        }

        activity.findViewById<TextView>(R.id.agree_continue).performClick()
        assertTrue(Host.texts(activity.window.decorView).contains(str(R.string.agree_need)))
        // Without the box ticked, continuing only shows the notice and starts no screen.
        assertNull(started(activity))

        activity.findViewById<CheckBox>(R.id.agree_accept).performClick()
        activity.findViewById<TextView>(R.id.agree_continue).performClick()
        assertEquals(Main2Activity::class.java.name, started(activity))
        assertTrue(App().prefs.getBoolean(Consts.PREFS_SETTINGS_AGREE, false))
        // Continuing also finishes the agreement screen, so back does not return to it.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pagesShowTheDeviceLanguageElsePortuguese() {
        serve()
        val pages = listOf(TermsActivity::class.java to "Terms of use", PrivacyActivity::class.java to "Privacy policy", FaqActivity::class.java to "FAQ")
        val fallbacks = listOf("Termos de uso", "Política de privacidade", "Perguntas frequentes")
        val deviceLocale = Locale.getDefault()
        // US gets the English page; France gets the Portuguese text instead.
        for (locale in listOf(Locale.US, Locale.FRANCE)) {
            Locale.setDefault(locale)
            pages.forEachIndexed { index, (type, title) ->
                val activity = Robolectric.buildActivity(type).setup().get()
                val progress = activity.findViewById<ProgressView>(R.id.main_progress)
                assertTrue(Host.runUntil { !progress.isShown })
                val shown = activity.findViewById<TextView>(R.id.terms_info).text.toString()
                // The shown text is the failure message, so a failure prints what was found.
                assertTrue(shown, shown.startsWith(if (locale == Locale.US) title else fallbacks[index]))
            }
        }
        // Restores the JVM default locale so later tests are unaffected.
        Locale.setDefault(deviceLocale)
    }

    @Test
    fun originLinksOpenTheirOwnAddress() {
        val activity = Robolectric.buildActivity(OriginActivity::class.java).setup().get()
        for (id in listOf(R.id.origin_site_br, R.id.origin_site_en, R.id.origin_telegram_br, R.id.origin_telegram_en, R.id.origin_instagram, R.id.origin_twitter)) {
            val link = activity.findViewById<TextView>(id)
            link.performClick()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            // Each link opens exactly the address it displays.
            assertEquals(link.text.toString(), intent.dataString)
        }
        // No more intents are queued after the six links.
        assertFalse(shadowOf(activity).nextStartedActivity != null)
    }
}
