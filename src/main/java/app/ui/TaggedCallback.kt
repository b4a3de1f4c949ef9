package app.ui

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * One class serves several callback interfaces, and kind selects the branch in each.
 */
internal class TaggedCallback(
    private val kind: Int
) : OnApplyWindowInsetsListener, u0.m_2, V5.l_2, V5.e_2 {
    override fun a(first: u0.l_2, second: u0.n_2) {
        when (kind) {
            2 -> first.b(second)
            3 -> first.d(second)
            4 -> first.f(second)
            5 -> first.a(second)
            else -> first.c(second)
        }
    }

    override fun b(value: Any?): Boolean {
        return when (kind) {
            in 7..24 -> (value as Long) >= 0L
            28 -> (value as Double) > 0.0
            else -> (value as Double) > 0.0
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        return when (kind) {
            0 -> {
                // Both branches apply the same insets as padding and return the insets unchanged.
                val barInsets = insets.getInsets(7)
                view.setPadding(barInsets.left, barInsets.top, barInsets.right, barInsets.bottom)
                insets
            }
            else -> {
                val barInsets = insets.getInsets(7)
                view.setPadding(barInsets.left, barInsets.top, barInsets.right, barInsets.bottom)
                insets
            }
        }
    }

    /**
     * Any non-empty list is valid.
     */
    override fun isValid(value: List<*>): Boolean = value.size >= 1
}
