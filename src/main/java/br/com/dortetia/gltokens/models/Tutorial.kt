/*
 * Builds and plays a guided walkthrough that highlights views of an activity one at a time. Each
 * step shows a shared tutorial layout with its own HTML-formatted message. Callers first fill the
 * shared views list, then call showOn with the activity, and each step focuses on the view at a
 * fixed index in that list. Every step is a separately built showcase added to one queue, which
 * shows them in the order they were added. Each step's dismiss control is wired to the same
 * listener, so dismissing any step ends the whole queue instead of moving to the next step.
 */
package br.com.dortetia.gltokens.models

import android.app.Activity
import android.view.View
import android.widget.TextView
import br.com.dortetia.gltokens.R
import br.com.dortetia.gltokens.extensions.asHtml
import br.com.dortetia.gltokens.extensions.str
import me.toptas.fancyshowcase.FancyShowCaseQueue
import me.toptas.fancyshowcase.FancyShowCaseView
import me.toptas.fancyshowcase.FocusShape
import me.toptas.fancyshowcase.listener.OnViewInflateListener

object Tutorial {
    /**
     * Global, mutable list shared by every call to showOn. It must hold at least eight views
     * before showOn runs, because the steps read indices 0 through 7 and an index past the end
     * throws IndexOutOfBoundsException. Registration order matters because each index is tied to a
     * specific message below.
     */
    var views: MutableList<View> = ArrayList()

    /**
     * Mostra a sequência do tutorial sobre as views registradas.
     */
    fun showOn(activity: Activity) {
        // A new queue is created on each call, and the listener below captures this particular
        // instance.
        val queue = FancyShowCaseQueue()
        // Single click handler shared by all steps. Because it cancels the queue rather than
        // advancing it, tapping dismiss on any step stops the remaining steps from showing.
        val listener = View.OnClickListener { queue.cancel(true) }

        // The first step focuses views[0] with the welcome text. Steps two and eleven focus the
        // same view, so the walkthrough opens and closes on it.
        val one = FancyShowCaseView.Builder(activity)
                .focusOn(Tutorial.views[0])
                .customView(R.layout.tutorial_view, object : OnViewInflateListener {
                    // Runs once the tutorial layout is inflated for this step. It fills the title
                    // view with the step's string resource passed through asHtml and hooks the
                    // dismiss view to the shared listener. Every other step repeats this with a
                    // different string.
                    override fun onViewInflated(view: View) {
                        val title: TextView = view.findViewById(R.id.tutorial_title)
                        title.text = asHtml(str(R.string.tut_welcome))
                        val dismiss: View = view.findViewById(R.id.tutorial_dismiss)
                        dismiss.setOnClickListener(listener)
                    }
                })
                .build()

        val two = FancyShowCaseView.Builder(activity)
                .focusOn(Tutorial.views[0])
                .customView(R.layout.tutorial_view, object : OnViewInflateListener {
                    override fun onViewInflated(view: View) {
                        val title: TextView = view.findViewById(R.id.tutorial_title)
                        title.text = asHtml(str(R.string.tut_contract))
                        val dismiss: View = view.findViewById(R.id.tutorial_dismiss)
                        dismiss.setOnClickListener(listener)
                    }
                })
                .build()

        // Moves the focus to views[1] for the menu message.
        val three = FancyShowCaseView.Builder(activity)
                .focusOn(Tutorial.views[1])
                .customView(R.layout.tutorial_view, object : OnViewInflateListener {
                    override fun onViewInflated(view: View) {
                        val title: TextView = view.findViewById(R.id.tutorial_title)
                        title.text = asHtml(str(R.string.tut_menu))
                        val dismiss: View = view.findViewById(R.id.tutorial_dismiss)
                        dismiss.setOnClickListener(listener)
                    }
                })
                .build()

        // Built but not added to the queue
        val four = FancyShowCaseView.Builder(activity)
                .focusOn(Tutorial.views[2])
                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                .customView(R.layout.tutorial_view, object : OnViewInflateListener {
                    override fun onViewInflated(view: View) {
                        val title: TextView = view.findViewById(R.id.tutorial_title)
                        title.text = asHtml(str(R.string.tut_exchanges))
                        val dismiss: View = view.findViewById(R.id.tutorial_dismiss)
                        dismiss.setOnClickListener(listener)
                    }
                })
                .build()

        // Focuses views[2] with the chooser text and, unlike the next step, makes no focusShape
        // call.
        val five = FancyShowCaseView.Builder(activity)
                .focusOn(Tutorial.views[2])
                .customView(R.layout.tutorial_view, object : OnViewInflateListener {
                    override fun onViewInflated(view: View) {
                        val title: TextView = view.findViewById(R.id.tutorial_title)
                        title.text = asHtml(str(R.string.tut_chooser))
                        val dismiss: View = view.findViewById(R.id.tutorial_dismiss)
                        dismiss.setOnClickListener(listener)
                    }
                })
                .build()

        // Among the queued steps, this is the only one that sets ROUNDED_RECTANGLE; it highlights
        // views[3] with the address text.
        val six = FancyShowCaseView.Builder(activity)
                .focusOn(Tutorial.views[3])
                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                .customView(R.layout.tutorial_view, object : OnViewInflateListener {
                    override fun onViewInflated(view: View) {
                        val title: TextView = view.findViewById(R.id.tutorial_title)
                        title.text = asHtml(str(R.string.tut_address))
                        val dismiss: View = view.findViewById(R.id.tutorial_dismiss)
                        dismiss.setOnClickListener(listener)
                    }
                })
                .build()

        // Steps seven through ten walk views[4] to views[7] in order, pairing them with the scan,
        // add, delete and update messages. views[7] is the highest index read, which is what sets
        // the minimum list size of eight.
        val seven = FancyShowCaseView.Builder(activity)
                .focusOn(Tutorial.views[4])
                .customView(R.layout.tutorial_view, object : OnViewInflateListener {
                    override fun onViewInflated(view: View) {
                        val title: TextView = view.findViewById(R.id.tutorial_title)
                        title.text = asHtml(str(R.string.tut_scan))
                        val dismiss: View = view.findViewById(R.id.tutorial_dismiss)
                        dismiss.setOnClickListener(listener)
                    }
                })
                .build()

        val eight = FancyShowCaseView.Builder(activity)
                .focusOn(Tutorial.views[5])
                .customView(R.layout.tutorial_view, object : OnViewInflateListener {
                    override fun onViewInflated(view: View) {
                        val title: TextView = view.findViewById(R.id.tutorial_title)
                        title.text = asHtml(str(R.string.tut_add))
                        val dismiss: View = view.findViewById(R.id.tutorial_dismiss)
                        dismiss.setOnClickListener(listener)
                    }
                })
                .build()

        val nine = FancyShowCaseView.Builder(activity)
                .focusOn(Tutorial.views[6])
                .customView(R.layout.tutorial_view, object : OnViewInflateListener {
                    override fun onViewInflated(view: View) {
                        val title: TextView = view.findViewById(R.id.tutorial_title)
                        title.text = asHtml(str(R.string.tut_del))
                        val dismiss: View = view.findViewById(R.id.tutorial_dismiss)
                        dismiss.setOnClickListener(listener)
                    }
                })
                .build()

        val ten = FancyShowCaseView.Builder(activity)
                .focusOn(Tutorial.views[7])
                .customView(R.layout.tutorial_view, object : OnViewInflateListener {
                    override fun onViewInflated(view: View) {
                        val title: TextView = view.findViewById(R.id.tutorial_title)
                        title.text = asHtml(str(R.string.tut_update))
                        val dismiss: View = view.findViewById(R.id.tutorial_dismiss)
                        dismiss.setOnClickListener(listener)
                    }
                })
                .build()

        // The final step returns focus to views[0] with the finished message, so the walkthrough
        // ends on the view where it began.
        val eleven = FancyShowCaseView.Builder(activity)
                .focusOn(Tutorial.views[0])
                .customView(R.layout.tutorial_view, object : OnViewInflateListener {
                    override fun onViewInflated(view: View) {
                        val title: TextView = view.findViewById(R.id.tutorial_title)
                        title.text = asHtml(str(R.string.tut_finished))
                        val dismiss: View = view.findViewById(R.id.tutorial_dismiss)
                        dismiss.setOnClickListener(listener)
                    }
                })
                .build()

        // Insertion order here is the display order, independent of the order in which the steps
        // were built above.
        queue.add(one)
        queue.add(two)
        queue.add(three)
        queue.add(five)
        queue.add(six)
        queue.add(seven)
        queue.add(eight)
        queue.add(nine)
        queue.add(ten)
        queue.add(eleven)
        // Starts showing the queued steps, beginning with the first one added.
        queue.show()
    }
}
