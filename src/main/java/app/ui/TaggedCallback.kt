/*
 * Implements four callback interfaces in one class, and kind picks the behaviour: routing a
 * subject to a listener method, checking values, or padding a view by the system bar insets.
 */
package app.ui

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

internal class TaggedCallback(
    private val kind: Int
) : OnApplyWindowInsetsListener, SubjectDispatcher, ValueValidator, ListValidator {
    /**
     * Kinds 2 to 5 each call a different listener method, and every other kind calls c.
     */
    override fun dispatch(listener: SubjectListener, subject: Subject) {
        when (kind) {
            2 -> listener.b(subject)
            3 -> listener.d(subject)
            4 -> listener.f(subject)
            5 -> listener.a(subject)
            else -> listener.c(subject)
        }
    }

    override fun isValid(value: Any?): Boolean {
        return when (kind) {
            in 7..24 -> (value as Long) >= 0L
            28 -> (value as Double) > 0.0
            else -> (value as Double) > 0.0
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        return when (kind) {
            0 -> {
                val barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // Pads by the system bar insets and returns them unconsumed, so child views still
                // receive them.
                view.setPadding(barInsets.left, barInsets.top, barInsets.right, barInsets.bottom)
                insets
            }
            else -> {
                val barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(barInsets.left, barInsets.top, barInsets.right, barInsets.bottom)
                insets
            }
        }
    }

    override fun isValid(value: List<*>): Boolean = value.size >= 1
}
