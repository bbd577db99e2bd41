/*
 * Read-only row data: title, amounts as strings, a color (default white) and icon id.
 */
package br.com.dortetia.gltokens.models

import android.graphics.Color

class Transaction(
        val title: String = "",
        val coin: String = "",
        val brl: String = "",
        val usd: String = "",
        val bnb: String = "",
        val color: Int = Color.WHITE,
        val icon: Int = -1
)
