/*
 * Inflates the wallpaper grid layout without a parent and looks up its progress bar and list once,
 * so callers read the views as fields.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.galdatix.neontheme.livewallpaper.R

/** The views of a wallpaper grid page. */
class TrendingBinding private constructor(val root: View) {
    val loading: ProgressBar = root.findViewById(R.id.loading)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)

    companion object {
        fun inflate(inflater: LayoutInflater) = TrendingBinding(inflater.inflate(R.layout.fragment_trending, null, false))
    }
}
