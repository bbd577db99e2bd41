// The start command (README): serves the state file with the stand-in server, points the app at
// it and starts the app under Robolectric from the manifest's launcher activity, following it as
// a user would (the agreement is accepted by clicks) until it rests; then prints the resting
// screen's class and visible texts and writes a PNG of it.
package standin

import android.app.Activity
import android.content.Intent
import android.widget.CheckBox
import br.com.dortetia.gltokens.R
import br.com.dortetia.gltokens.ui.AgreementActivity
import br.com.dortetia.gltokens.ui.Main2Activity
import br.com.dortetia.gltokens.views.ProgressView
import java.io.File
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import kotlin.system.exitProcess

object Start {
    @JvmStatic
    fun main(args: Array<String>) {
        args.getOrNull(0)?.let { System.setProperty("standin.data", it) }
        val result = JUnitCore.runClasses(Run::class.java)
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }

    @RunWith(RobolectricTestRunner::class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    class Run {
        @Test
        fun start() {
            val server = StandInServer(File(System.getProperty("standin.data", "stubs/sample.json"))).start()
            StandIn.point(server.base)
            val app = RuntimeEnvironment.getApplication()
            val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            val type = Class.forName(launcher.component!!.className).asSubclass(Activity::class.java)
            var activity: Activity = Robolectric.buildActivity(type, Intent(launcher)).setup().get()
            Host.runUntil(60_000) {
                Host.follow(activity)?.let { activity = it }
                if (activity is AgreementActivity && !activity.findViewById<CheckBox>(R.id.agree_accept).isChecked) {
                    activity.findViewById<CheckBox>(R.id.agree_accept).performClick()
                    activity.findViewById<android.view.View>(R.id.agree_continue).performClick()
                }
                Host.dialog() != null || activity is Main2Activity &&
                    !activity.findViewById<ProgressView>(R.id.main_progress).isShown &&
                    !activity.findViewById<ProgressView>(R.id.main_graph_loading).isShown
            }
            println("Screen: ${activity.javaClass.name}")
            Host.dialog()?.let { println("Dialog: ${Host.texts(it.window!!.decorView).joinToString(" | ")}") }
            Host.texts(activity.window.decorView).forEach { println("  $it") }
            val png = File(System.getProperty("standin.png", "target/start.png"))
            Host.screenshot(activity, png)
            println("Screenshot: $png")
            server.stop()
        }
    }
}
