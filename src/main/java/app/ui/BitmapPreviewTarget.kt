/*
 * Stores a Glide-loaded bitmap in a holder shared with the caller, then shows a layout in place of
 * a progress bar.
 */
package app.ui

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlin.jvm.internal.Ref

class BitmapPreviewTarget(
    private val bitmapHolder: Ref.ObjectRef<Bitmap>,
    private val layout: LinearLayout,
    private val progressBar: ProgressBar,
) : CustomTarget<Bitmap>() {

    /**
     * Does nothing, so the holder keeps its reference to the bitmap after Glide clears this
     * target.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // The 2000 ms delay is posted on the main looper, so the holder write and both visibility
        // changes happen together on the UI thread, two seconds after the load completes.
        Handler(Looper.getMainLooper()).postDelayed({
            bitmapHolder.element = resource
            layout.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
        }, 2000)
    }

}
