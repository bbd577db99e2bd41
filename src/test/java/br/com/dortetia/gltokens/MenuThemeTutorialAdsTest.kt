/*
 * Drives the main screen's side menu, the dark-theme item, the tutorial overlay and the
 * interstitial ad timer against the sample server. menuItem opens the menu and waits for a row to
 * be bound. The tests click rows and then read the next started activity, the saved preferences
 * and the theme's resolved background. They also check the FancyShowCaseView children of the
 * content root and the ad info label.
 */
package br.com.dortetia.gltokens

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import br.com.dortetia.gltokens.app.App
import br.com.dortetia.gltokens.extensions.asHtml
import br.com.dortetia.gltokens.extensions.str
import br.com.dortetia.gltokens.models.Tutorial
import br.com.dortetia.gltokens.ui.AlertsActivity
import br.com.dortetia.gltokens.ui.FaqActivity
import br.com.dortetia.gltokens.ui.Main2Activity
import br.com.dortetia.gltokens.ui.OriginActivity
import br.com.dortetia.gltokens.ui.PrivacyActivity
import br.com.dortetia.gltokens.ui.TermsActivity
import br.com.dortetia.gltokens.util.Consts
import me.toptas.fancyshowcase.FancyShowCaseView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pyxis.uzuki.live.richutilskt.utils.RichUtils
import standin.Host

@RunWith(RobolectricTestRunner::class)
class MenuThemeTutorialAdsTest {

    /**
     * Opens the menu on every call because choosing an item hides the list; waits because
     * RecyclerView binds rows only after layout.
     */
    private fun Main2Activity.menuItem(position: Int): View {
        findViewById<View>(R.id.main_menu).performClick()
        val menu = findViewById<RecyclerView>(R.id.main_menu_list)
        assertTrue(Host.runUntil { menu.findViewHolderForAdapterPosition(position) != null })
        return menu.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Resolves colorBackground from this activity's theme; the value is only compared between
     * activities, never with a fixed colour.
     */
    private fun background(activity: Main2Activity) = TypedValue().also { activity.theme.resolveAttribute(android.R.attr.colorBackground, it, true) }.data

    @Test
    fun menuItemsOpenTheirScreensWithDividersBetweenGroups() {
        serve()
        val activity = mainScreen()
        // Menu positions and the screen each one starts; 1 is a divider and 7 the theme item, both
        // tested apart.
        val screens = mapOf(0 to AlertsActivity::class, 2 to FaqActivity::class, 3 to TermsActivity::class, 4 to PrivacyActivity::class, 5 to OriginActivity::class)
        for ((position, screen) in screens) {
            activity.menuItem(position).findViewById<View>(R.id.menuitem_container).performClick()
            // The list hides after each choice, which is why menuItem reopens the menu.
            assertFalse(activity.findViewById<View>(R.id.main_menu_list).isShown)
            // nextStartedActivity also removes the intent from the queue, so each pass reads only
            // its own click.
            assertEquals(screen.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        // The divider row has no title view.
        assertNull(activity.menuItem(1).findViewById<View>(R.id.menuitem_title))
        assertEquals(str(R.string.menu_alerts), activity.menuItem(0).findViewById<TextView>(R.id.menuitem_title).text.toString())
    }

    @Test
    fun themeItemSwitchesToTheDarkThemeForGood() {
        // AppCompat applies a night mode to every activity it knows of, those of earlier tests too
        AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .let { (it.get(null) as MutableCollection<*>).clear() }
        serve()
        val activity = mainScreen()
        // Background colour under the light theme, kept to compare after the switch.
        val light = background(activity)
        activity.menuItem(7).findViewById<View>(R.id.menuitem_container).performClick()
        assertTrue(App().settings.darkMode)
        assertTrue(App().prefs.getBoolean(Consts.PREFS_SETTINGS_DARK_MODE, false))
        // Rerunning onCreate reloads settings from preferences as a restart would, so the activity
        // built next gets the saved dark mode.
        App().onCreate()
        val next = Robolectric.buildActivity(Main2Activity::class.java).setup().get()
        assertNotEquals(light, background(next))
    }

    @Test
    fun tutorialStepsOverTheMainScreenUntilDismissed() {
        serve()
        val activity = mainScreen()
        assertEquals(
            listOf(R.id.main_contract, R.id.main_menu, R.id.main_exchanges, R.id.main_wallet, R.id.main_wallet_scan, R.id.main_wallet_add, R.id.main_wallet_list, R.id.main_update),
            Tutorial.views.map { it.id })
        // The flag is already false while the tutorial is showing (its default is true), so it
        // will not start again.
        assertFalse(App().prefs.getBoolean(Consts.PREFS_SETTINGS_SHOW_TUTORIAL, true))
        // Re-scans the content root on each call; single() fails when there is no overlay or more
        // than one.
        val shown = { (activity.findViewById<View>(android.R.id.content) as android.view.ViewGroup).let { root ->
            (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<FancyShowCaseView>() } }
        // Strings hold HTML, so the expected title is parsed the same way before comparing.
        assertEquals(str(R.string.tut_welcome).asHtml().toString(), shown().single().findViewById<TextView>(R.id.tutorial_title).text.toString())
        // Tapping the overlay moves on to the next step, the contract view.
        shown().single().performClick()
        assertEquals(str(R.string.tut_contract).asHtml().toString(), shown().single().findViewById<TextView>(R.id.tutorial_title).text.toString())
        shown().single().findViewById<View>(R.id.tutorial_dismiss).performClick()
        assertTrue(shown().isEmpty())
    }

    @Test
    fun aDueInterstitialIsTriedBeforeARefreshAndTheNextOneIsShown() {
        // Zero makes the interstitial due as soon as the screen loads.
        App().settings.adsShowAfter = 0
        serve()
        val activity = mainScreen()
        // After the ad is tried, the next time is set more than 100 seconds ahead.
        assertTrue(App().settings.adsShowAfter > System.currentTimeMillis() + 100_000)
        // The label shows the stored time formatted as HH:mm:ss dd/MM/yyyy.
        assertEquals("next ad: ${RichUtils.asDateString(App().settings.adsShowAfter, "HH:mm:ss dd/MM/yyyy")}",
            activity.findViewById<TextView>(R.id.main_fullad_info).text.toString())
    }
}
