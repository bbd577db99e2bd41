/*
 * Tests the main screen's price graph against the sample server data. It checks the points drawn
 * at the default resolution, switching resolution through the picker dialog, and the setting saved
 * for it. It also checks that market caps above the Int range are kept, and what the screen shows
 * when the history comes back empty. chooseResolution opens the picker, clicks a row and waits for
 * the graph's loading view to hide.
 */
package br.com.dortetia.gltokens

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import br.com.dortetia.gltokens.extensions.str
import br.com.dortetia.gltokens.mvp.Presenter
import br.com.dortetia.gltokens.views.LineGraphView
import br.com.dortetia.gltokens.views.ProgressView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.Host

@RunWith(RobolectricTestRunner::class)
class GraphTest {

    /**
     * Clicks the dialog row at the label's index in this list, so the list must match the dialog's
     * item order. An unknown label gives index -1.
     */
    private fun chooseResolution(activity: br.com.dortetia.gltokens.ui.Main2Activity, label: String) {
        activity.findViewById<TextView>(R.id.main_graph_resolution).performClick()
        val items = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val index = listOf("1m", "5m", "10m", "30m", "1h", "4h", "12h", "1d", "1w").indexOf(label)
        items.performItemClick(null, index, index.toLong())
        // Fails if the loading view never hides within runUntil's limit.
        assertTrue(Host.runUntil { !activity.findViewById<ProgressView>(R.id.main_graph_loading).isShown })
    }

    @Test
    fun theGraphDrawsTheHistoryOfTheChosenResolution() {
        serve()
        val activity = mainScreen()
        // The second of each point is its price; these are the sample's default-resolution values
        // in order.
        assertEquals(listOf(0.0123, 0.01242, 0.01247, 0.01244, 0.01249, 0.01252, 0.0125), activity.findViewById<LineGraphView>(R.id.main_graph).points.map { it.second })
        chooseResolution(activity, "1d")
        assertEquals("1d", activity.findViewById<TextView>(R.id.main_graph_resolution).text.toString())
        // "1d" is saved in minutes: 24 × 60 = 1440.
        assertEquals("1440", br.com.dortetia.gltokens.app.App().settings.currentGraphResolution)
    }

    @Test
    fun liveCoinWatchHistoryKeepsCapsAboveTheIntRange() = runBlocking {
        // 3,000,000,000 is above Int.MAX_VALUE (2,147,483,647), so the cap survives only if it is
        // parsed into a wider type.
        serve { it.replace("\"cap\": 8138000", "\"cap\": 3000000000") }
        val presenter = Presenter()
        val now = System.currentTimeMillis()
        presenter.model.retrieveLiveCoinWatchHistory(now - 86_400_000, now)
        // The sample holds five history entries for the last day.
        assertEquals(5, presenter.livecoinwatchHistory.size)
        assertEquals(3e9, presenter.livecoinwatchHistory.last().cap, 0.0)
    }

    @Test
    fun withoutHistoryTheLabelRevertsAndAToastSaysSo() {
        // Empties only the history array that follows priceUSD 0.01251, leaving the other
        // histories as they are.
        serve { it.replace(Regex("(\"priceUSD\": 0.01251,\\s*\"history\": )\\[[^\\]]*\\]"), "$1[]") }
        val activity = mainScreen()
        assertNull(activity.stockHistory)
        assertEquals(str(R.string.dex_guru_error), ShadowToast.getTextOfLatestToast())
        chooseResolution(activity, "5m")
        // Runs the main looper's pending tasks so the label reset is applied before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The label falls back to "1h" instead of the chosen "5m".
        assertEquals("1h", activity.findViewById<TextView>(R.id.main_graph_resolution).text.toString())
        assertEquals(0, activity.findViewById<LineGraphView>(R.id.main_graph).points.size)
    }
}
