/*
 * Handles a click on a graph resolution choice. Each triple's first value is the stored setting
 * and its third value is the label shown. The handler stores the new setting, relabels the view
 * and reloads the graph data, formatting it once the load succeeds.
 */
package br.com.dortetia.gltokens.ui

import android.content.DialogInterface
import android.widget.TextView
import br.com.dortetia.gltokens.R
import br.com.dortetia.gltokens.app.App

internal class GraphResolutionSelected(
        private val activity: Main2Activity,
        private val windows: Array<Triple<String, String, String>>) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, i: Int) {
        // Keeps the old label so that RetrieveGraphErrorHandler can put it back if the reload
        // fails.
        activity.previousGraphResolution = windows[windows.indexOfFirst { it.first == App().settings.currentGraphResolution }].third
        App().settings.currentGraphResolution = windows[i].first
        activity.findViewById<TextView>(R.id.main_graph_resolution).text = windows[i].third
        activity.retrieveGraphData(FormatGraphAction(activity))
    }
}
