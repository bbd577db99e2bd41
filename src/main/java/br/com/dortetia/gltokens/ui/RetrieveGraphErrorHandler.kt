/*
 * Runs when loading graph data fails. It stops the loading spinner and then decides whether a real
 * error is shown.
 */
package br.com.dortetia.gltokens.ui

import android.widget.TextView
import br.com.dortetia.gltokens.R
import br.com.dortetia.gltokens.extensions.str
import br.com.dortetia.gltokens.views.ProgressView
import org.jetbrains.anko.longToast

internal class RetrieveGraphErrorHandler(
        private val activity: Main2Activity,
        private val listener: () -> Unit) : (Main2Activity) -> Unit {
    override fun invoke(caller: Main2Activity) {
        activity.findViewById<ProgressView>(R.id.main_graph_loading).close()
        // With no history loaded, the old resolution label comes back and a toast is shown. If
        // earlier history is still present, the listener runs as if the load had worked.
        if (activity.stockHistory == null) {
            activity.findViewById<TextView>(R.id.main_graph_resolution).text = activity.previousGraphResolution
            activity.longToast(str(R.string.dex_guru_error))
        } else listener()
    }
}
