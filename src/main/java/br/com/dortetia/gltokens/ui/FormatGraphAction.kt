/*
 * Callback that asks the main activity to format its graph when run.
 */
package br.com.dortetia.gltokens.ui

internal class FormatGraphAction(private val activity: Main2Activity) : () -> Unit {
    override fun invoke() {
        activity.formatGraph()
    }
}
