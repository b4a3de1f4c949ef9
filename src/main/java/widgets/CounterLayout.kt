package widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

/** Fills its parent and pins the error badge, keeping the badge's margins, to its bottom-end corner. */
class CounterLayout(context: Context, attrs: AttributeSet?, defStyle: Int) : FrameLayout(context, attrs, defStyle) {
    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): ViewGroup.LayoutParams =
        (super.generateLayoutParams(lp) as LayoutParams).apply { gravity = Gravity.BOTTOM or Gravity.END }
}
