/*
 * Click handler with three actions, picked by kind. Kind 0 opens the more-options menu in
 * MainActivity, and kind 1 toggles the current wallpaper's favorite row in WallpaperViewActivity.
 * Any other kind opens a category from TrendingFragment behind a countdown-gated interstitial. For
 * each kind, target and data are cast to the types that action needs, so passing the wrong pair
 * throws ClassCastException.
 */
package app.ui

import android.content.ContentValues
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.galdatix.neontheme.livewallpaper.R
import com.galdatix.neontheme.livewallpaper.databinding.ActivityWallpaperViewBinding
import com.galdatix.neontheme.livewallpaper.model.Category
import com.galdatix.neontheme.livewallpaper.ui.activity.MainActivity
import com.galdatix.neontheme.livewallpaper.ui.activity.WallpaperViewActivity
import com.galdatix.neontheme.livewallpaper.utils.Constant
import databinding.MainBinding
import listener.CategoryAdEventListener
import ui.trending.TrendingFragment

internal class ViewClickListener(
    private val target: Any,
    private val kind: Int,
    private val data: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val activity = target as MainActivity
                val binding = data as MainBinding
                // The menu is anchored to the binding's imgMore view, and item clicks go to a
                // SettingsMenuClickListener built with kind 21 and the activity.
                val popupMenu = PopupMenu(
                    activity,
                    binding.imgMore,
                ).apply {
                    menuInflater.inflate(R.menu.image_item_more_menu, menu)
                    setOnMenuItemClickListener(SettingsMenuClickListener(21, activity))
                }
                popupMenu.show()
            }

            1 -> {
                val activity = target as WallpaperViewActivity
                val binding = data as ActivityWallpaperViewBinding
                val dbHelper = activity.dbHelper
                val imageList = activity.imageList
                val position = activity.binding.viewPager.currentItem
                // The page the view pager is showing picks the wallpaper. Its dir and index become
                // the category and id used to look up and change the favorite row.
                val category = imageList[position].dir.toString()
                val wallpaperId = imageList[position].index.toString()
                val isFavorite = dbHelper.isFavorite(category, wallpaperId)
                val favoriteIcon = binding.favoriteButton
                val iconRes: Int
                // Not a favorite, so a row is inserted. Removal in the else branch matches the same
                // category and index.
                if (!isFavorite) {
                    // checkNotNull throws IllegalStateException before any write when the
                    // wallpaper has no index.
                    val index = checkNotNull(imageList[position].index)
                    val database = dbHelper.writableDatabase
                    val values = ContentValues()
                    values.put(dbHelper.dirColumn, category)
                    values.put(dbHelper.indexColumn, index)
                    database.insert(dbHelper.tableName, null, values)
                    iconRes = R.drawable.ic_favorite
                } else {
                    val index = checkNotNull(imageList[position].index)
                    val database = dbHelper.writableDatabase
                    database.delete(
                        dbHelper.tableName,
                        "${dbHelper.dirColumn} = ? AND ${dbHelper.indexColumn} = ?",
                        arrayOf(category, index.toString()),
                    )
                    iconRes = R.drawable.ic_unfavorite
                }
                // The icon shows the state after the toggle: ic_favorite once a row was inserted,
                // ic_unfavorite once it was deleted.
                favoriteIcon.setImageResource(iconRes)
            }

            else -> {
                val fragment = target as TrendingFragment
                val category = data as Category
                // While adCountdown is nonzero, a tap opens the category directly and counts down.
                // At zero, the interstitial is shown if one is loaded, and its listener receives
                // the fragment and category. This branch never resets the counter.
                if (Constant.adCountdown != 0) {
                    fragment.showWallpaperFragment(category)
                    // Counts down after opening, so a countdown of 2 gives two direct opens before
                    // the ad branch is reached.
                    Constant.adCountdown--
                } else {
                    // apply returns the ad itself, so the elvis branch opens the category directly
                    // only when no interstitial is loaded.
                    MainActivity.interstitialAd?.apply {
                        setAdEventListener(CategoryAdEventListener(fragment, category))
                        show(fragment.requireActivity())
                    } ?: fragment.showWallpaperFragment(category)
                }
            }
        }
    }
}
