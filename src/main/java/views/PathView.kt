package views

import android.content.Context
import android.view.View

/** A view drawing the element at [path], or none. */
class PathView(context: Context, private val path: String?) : View(context) {
    fun getPath(): String? = path
}
