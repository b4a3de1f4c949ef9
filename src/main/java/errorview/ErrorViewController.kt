package errorview

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import android.view.ViewGroup
import app.core.SwitchLambda

/** The error badge or details in [root]; [show] draws a state (SwitchLambda case 2). */
class ErrorViewController(val root: ViewGroup) {
    var lastState: ErrorViewState? = null
    var counterView: ViewGroup? = null
    var detailsView: ErrorDetailsView? = null

    fun show(state: ErrorViewState) {
        SwitchLambda(2, this).invoke(state)
    }
}

/** A tap on the badge opens the details (kind 0 is the only kind). */
class CounterClickListener(kind: Int, private val controller: ErrorViewController) : View.OnClickListener {
    override fun onClick(view: View) {
        controller.lastState?.let { controller.show(it.copy(showDetails = true)) }
    }
}

/** A details control: kind 0 closes the details so the badge comes back, any other copies the text. */
class DetailsAction(private val controller: ErrorViewController, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 0) {
            controller.lastState?.let { controller.show(it.copy(showDetails = false)) }
        } else {
            controller.detailsView?.let {
                it.context.getSystemService(ClipboardManager::class.java)
                    ?.setPrimaryClip(ClipData.newPlainText("Error details", it.textView.text))
            }
        }
    }
}
