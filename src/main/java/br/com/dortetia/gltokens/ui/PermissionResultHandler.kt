/*
 * Receives the outcome of the camera permission request. A permanent denial sends the user to the
 * settings dialog. A grant with an action pending closes the wallet sheet and opens the scanner.
 */
package br.com.dortetia.gltokens.ui

import androidx.constraintlayout.widget.ConstraintLayout
import br.com.dortetia.gltokens.R
import br.com.dortetia.gltokens.extensions.hide
import br.com.dortetia.gltokens.extensions.hideWithAnimation
import br.com.dortetia.gltokens.extensions.str
import android.view.View
import org.jetbrains.anko.startActivityForResult

internal class PermissionResultHandler(private val activity: Main2Activity) : (Boolean, Boolean) -> Unit {
    override fun invoke(callAction: Boolean, isPermanentlyDenied: Boolean) {
        // Permanent denial is checked first. If neither flag is true, nothing happens.
        when {
            isPermanentlyDenied -> activity.showSettingsDialog(str(R.string.permission_camera))
            callAction -> {
                activity.findViewById<ConstraintLayout>(R.id.main_sheet_wallet)?.hideWithAnimation()
                activity.findViewById<View>(R.id.main_sheet_background)?.hide()
                // The scanner's result comes back to Main2Activity under request code 1000.
                activity.startActivityForResult<ScannerActivity>(1000)
            }
        }
    }
}
