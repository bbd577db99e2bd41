package br.com.dortetia.gltokens

import br.com.dortetia.gltokens.app.App
import br.com.dortetia.gltokens.models.WalletInfo
import br.com.dortetia.gltokens.ui.Main2Activity
import br.com.dortetia.gltokens.views.ProgressView
import java.io.File
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import standin.Host
import standin.StandIn
import standin.StandInServer

/**
 * Starts the stand-in server on the sample state, changed by edit, and points the app at it.
 */
fun serve(edit: (String) -> String = { it }): StandInServer {
    val state = File.createTempFile("state", ".json")
    state.deleteOnExit()
    state.writeText(edit(File("stubs/sample.json").readText()))
    return StandInServer(state).start().also { StandIn.point(it) }
}

const val WALLET = "0x1111111111111111111111111111111111111111"

/**
 * Opens the main screen with the sample's wallet and waits for its data and its graph.
 */
fun mainScreen(): Main2Activity {
    App().settings.walletList.add(WalletInfo(WALLET, "none", 1))
    App().settings.currentWallet = App().settings.walletList[0]
    val activity = Robolectric.buildActivity(Main2Activity::class.java).setup().get()
    assertTrue(Host.runUntil {
        !activity.findViewById<ProgressView>(R.id.main_progress).isShown && !activity.findViewById<ProgressView>(R.id.main_graph_loading).isShown
    })
    return activity
}
