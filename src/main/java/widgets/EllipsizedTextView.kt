package widgets

import android.content.Context
import android.text.StaticLayout
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text view that, when its text runs past maxLines, cuts it and shows its ellipsis there. */
class EllipsizedTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private var ellipsis: CharSequence = "\u2026"
    // No initializer: the super constructor already sets the text through setText.
    private lateinit var fullText: CharSequence
    private var cutting = false

    fun setEllipsis(ellipsis: CharSequence) {
        this.ellipsis = ellipsis
        requestLayout()
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        if (!cutting) {
            fullText = text ?: ""
            // A view of fixed size may skip measuring a new text: measure it, so it is cut again.
            requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec) - totalPaddingLeft - totalPaddingRight
        val unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
        val shown = if (unbounded) fullText else cut(width)
        if (!TextUtils.equals(shown, text)) {
            cutting = true
            setText(shown)
            cutting = false
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun cut(width: Int): CharSequence {
        val full = fullText
        if (width <= 0) return full
        val layout = StaticLayout.Builder.obtain(full, 0, full.length, paint, width).build()
        if (maxLines !in 1 until layout.lineCount) return full
        val start = layout.getLineStart(maxLines - 1)
        var end = layout.getLineEnd(maxLines - 1)
        val room = width - paint.measureText(ellipsis, 0, ellipsis.length)
        while (end > start && (full[end - 1].isWhitespace() || paint.measureText(full, start, end) > room)) end--
        return TextUtils.concat(full.subSequence(0, end), ellipsis)
    }
}
