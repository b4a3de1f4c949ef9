package errorview

import android.content.Context
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

/** Error details in [textView] under a row of two controls: close and copy. */
class ErrorDetailsView(context: Context, onClose: () -> Unit, onCopy: () -> Unit) : LinearLayout(context) {
    val textView = TextView(context)

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
        isClickable = true // covers the content: taps stop here
        val controls = LinearLayout(context)
        controls.addView(control("Close", onClose))
        controls.addView(control("Copy", onCopy))
        addView(controls)
        addView(ScrollView(context).apply { addView(textView) }, LayoutParams(-1, 0, 1f))
    }

    private fun control(label: String, action: () -> Unit) = TextView(context).apply {
        text = label
        setPadding(24, 24, 24, 24)
        setOnClickListener { action() }
    }
}
