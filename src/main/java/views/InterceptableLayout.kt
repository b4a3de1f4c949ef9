package views

import android.content.Context
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout

/** A layout whose touch interception a listener decides, when one is set. */
class InterceptableLayout(context: Context) : FrameLayout(context) {
    private var listener: OnInterceptTouchEventListener? = null

    fun setOnInterceptTouchEventListener(listener: OnInterceptTouchEventListener?) {
        this.listener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        listener?.onInterceptTouchEvent(this, ev) ?: super.onInterceptTouchEvent(ev)

    fun interface OnInterceptTouchEventListener {
        fun onInterceptTouchEvent(target: ViewGroup, event: MotionEvent): Boolean
    }
}

/** Intercepts every event, so the children get none. */
object InterceptAllListener : InterceptableLayout.OnInterceptTouchEventListener {
    override fun onInterceptTouchEvent(target: ViewGroup, event: MotionEvent) = true
}
