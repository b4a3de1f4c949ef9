/*
 * Draws nothing until bitmap is set. After that, each draw stretches the bitmap over the bounds,
 * ignoring aspect ratio. The shader is built once and rebuilt only when needsRedraw is set. Alpha
 * and color filter go to the shared paint and request a redraw.
 */
package images

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import java.util.concurrent.Future

/**
 * Draws [bitmap] over its bounds. [pending] is the load still under way; [needsRedraw] makes the
 * next draw take the shader from the current bitmap.
 */
class LoadableBitmapDrawable : Drawable() {
    var bitmap: Bitmap? = null
    var pending: Future<*>? = null
    var needsRedraw = false
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val matrix = Matrix()

    override fun draw(canvas: Canvas) {
        val b = bitmap ?: return
        // The shader keeps the bitmap it was built from, so replacing bitmap without setting
        // needsRedraw keeps drawing the old image.
        if (needsRedraw || paint.shader == null) {
            paint.shader = BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            needsRedraw = false
        }
        val src = RectF(0f, 0f, b.width.toFloat(), b.height.toFloat())
        // FILL scales each axis on its own: a 100x50 bitmap in 300x300 bounds is stretched 3 times
        // wide and 6 times tall.
        matrix.setRectToRect(src, RectF(bounds), Matrix.ScaleToFit.FILL)
        paint.shader.setLocalMatrix(matrix)
        canvas.drawRect(bounds, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Drawable")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
