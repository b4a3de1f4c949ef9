/*
 * Keeps the favorite button icon in step with the wallpaper pager: on each page selection it asks
 * the activity's database helper whether the shown image is a favorite and sets ic_favorite or
 * ic_unfavorite to match.
 */
package app.ui

import com.galdatix.neontheme.livewallpaper.R
import com.galdatix.neontheme.livewallpaper.databinding.ActivityWallpaperViewBinding
import com.galdatix.neontheme.livewallpaper.ui.activity.WallpaperViewActivity
import androidx.viewpager.widget.ViewPager

class FavoritePageChangeListener(
    private val activity: WallpaperViewActivity,
    private val binding: ActivityWallpaperViewBinding
) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(index: Int) {

        // The position comes from the pager's currentItem rather than the index argument; both ids
        // are turned into strings and passed to isFavorite, category first and image second.
        val imageId: String = activity.imageList[activity.binding.viewPager.currentItem].index.toString()
        val categoryId: String = activity.imageList[activity.binding.viewPager.currentItem].dir.toString()
        val isFav: Boolean =  activity.dbHelper.isFavorite(categoryId, imageId)
        if(isFav){
            binding.favoriteButton.setImageResource(R.drawable.ic_favorite)
        }else{
            binding.favoriteButton.setImageResource(R.drawable.ic_unfavorite)

        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

}
