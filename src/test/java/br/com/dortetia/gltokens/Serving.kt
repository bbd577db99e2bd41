package br.com.dortetia.gltokens

import java.io.File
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
