/*
 * Ties a barcode view to the activity lifecycle and ends the activity after the first decode.
 */
package br.com.dortetia.gltokens.ui

import android.content.Intent
import android.os.Bundle
import br.com.dortetia.gltokens.R
import com.google.zxing.client.android.Intents
import com.journeyapps.barcodescanner.DecoratedBarcodeView

/**
 * Scans one QR code with the camera and returns its text (Intents.Scan.RESULT) with RESULT_OK.
 */
class ScannerActivity : AppCompatParentActivity() {

    /**
     * Looked up again on each access, so it is only usable after setContentView.
     */
    private val scanner get() = findViewById<DecoratedBarcodeView>(R.id.scanner_view)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scanner)
        // decodeSingle delivers a single result, and finish() ends scanning right after it.
        scanner.decodeSingle { result ->
            setResult(RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, result.text))
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        scanner.resume()
    }

    override fun onPause() {
        super.onPause()
        scanner.pause()
    }
}
