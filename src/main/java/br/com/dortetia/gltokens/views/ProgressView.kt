/*
 * Shows a busy overlay built from an inflated layout that holds a chronometer and a message text.
 * open starts the timer, writes the message as HTML, runs the listener and then shows the view.
 * update rewrites the message only while the view is shown. close stops the timer, clears the
 * text, hides the view and then runs its listener.
 */
package br.com.dortetia.gltokens.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Chronometer
import android.widget.RelativeLayout
import android.widget.TextView
import br.com.dortetia.gltokens.R
import br.com.dortetia.gltokens.extensions.asHtml
import br.com.dortetia.gltokens.extensions.hide
import br.com.dortetia.gltokens.extensions.show

class ProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): RelativeLayout(context, attrs, defStyleAttr) {

    var msg: String = ""
        set(value) {
            field = value
            findViewById<TextView>(R.id.progress_view_message).text = value
        }

    /**
     * Inflation must run before msg is assigned, since the setter looks up the message view by id.
     */
    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.progress_view, this)

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.ProgressView)
        // A missing attribute falls back to the wait string.
        msg = attributes.getString(0) ?: context.getString(R.string.wait)
        attributes.recycle()
    }

    fun open(message: String = "", listener: () -> Unit = {}) {
        findViewById<Chronometer>(R.id.progress_view_chronometer).start()
        findViewById<TextView>(R.id.progress_view_message).text = message.asHtml()

        listener.invoke()

        if(!isShown) {
            show()
        }
    }

    fun close(listener: () -> Unit = {}) {
        findViewById<Chronometer>(R.id.progress_view_chronometer).stop()
        findViewById<TextView>(R.id.progress_view_message).text = ""

        hide(true)
        listener.invoke()
    }

    fun update(message: String = "") {
        if(isShown) {
            findViewById<TextView>(R.id.progress_view_message).text = message.asHtml()
        }
    }
    
}
