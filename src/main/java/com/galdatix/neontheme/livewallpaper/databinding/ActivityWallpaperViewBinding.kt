/*
 * Holds the viewer's views as lateinit fields; each must be assigned before it is first read,
 * since reading an unassigned one throws UninitializedPropertyAccessException.
 */
package com.galdatix.neontheme.livewallpaper.databinding

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.galdatix.neontheme.livewallpaper.utils.ViewPagerFixed

/** The views of the wallpaper viewer's layout (R.layout.activity_wallpaper_view), bound in WallpaperViewActivity.onCreate. */
class ActivityWallpaperViewBinding {
    lateinit var adContainer: FrameLayout
    lateinit var back: ImageView
    lateinit var setWallpaper: TextView
    lateinit var download: ImageView
    lateinit var favoriteButton: ImageView
    lateinit var share: ImageView
    /**
     * Pager that swallows touch IllegalArgumentExceptions instead of crashing.
     */
    lateinit var viewPager: ViewPagerFixed
}
