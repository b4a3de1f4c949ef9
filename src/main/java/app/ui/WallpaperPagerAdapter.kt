/*
 * Pager adapter that builds one page per entry in the activity's imageList, each an inflated image
 * view that Glide fills with the wallpaper at that index, center-cropped. The inflated view itself
 * is the page key, so isViewFromObject compares by identity and destroyItem removes that same
 * view.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.galdatix.neontheme.livewallpaper.R
import com.galdatix.neontheme.livewallpaper.ui.activity.WallpaperViewActivity
import com.galdatix.neontheme.livewallpaper.utils.Constant
import androidx.viewpager.widget.PagerAdapter

class WallpaperPagerAdapter(private val activity: WallpaperViewActivity) : PagerAdapter() {
    override fun getCount(): Int {
        // The count is read live from imageList, so changes to that list reach the pager only
        // after notifyDataSetChanged.
        return activity.imageList.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = (view === obj)

    override fun instantiateItem(container: ViewGroup, i: Int): Any {
        val layoutInflater: LayoutInflater = LayoutInflater.from(activity)
        val view: View = layoutInflater.inflate(R.layout.fragment_wallpaper_view, container, false)
        val imageView: ImageView = view.findViewById(R.id.imageView)

        val imageUrl = Constant.getImageUrl(
            activity.imageList[i].dir,
            activity.imageList[i].index
        )
        Glide.with(activity)
            .asDrawable()
            .load(imageUrl)
            .centerCrop()
            .into(imageView)

        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, i: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
