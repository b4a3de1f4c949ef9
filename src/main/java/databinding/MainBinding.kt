/*
 * Inflates the main activity layout without a parent and resolves its ad slot, settings button,
 * more icon, progress overlay, pager and tabs once, so they are read as fields.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.galdatix.neontheme.livewallpaper.R
import com.google.android.material.tabs.TabLayout

/** The views of the main screen's layout. */
class MainBinding private constructor(val root: View) {
    val adContainer: FrameLayout = root.findViewById(R.id.ad_container)
    val settingsButton: View = root.findViewById(R.id.settingsButton)
    val imgMore: ImageView = root.findViewById(R.id.imgMore)
    val progressLayout: View = root.findViewById(R.id.progressLayout)
    val viewPager: ViewPager = root.findViewById(R.id.viewPager)
    val tabLayout: TabLayout = root.findViewById(R.id.tabLayout)

    companion object {
        // The root is inflated detached; the caller must attach it, for example with
        // setContentView.
        fun inflate(inflater: LayoutInflater) = MainBinding(inflater.inflate(R.layout.activity_main, null, false))
    }
}
