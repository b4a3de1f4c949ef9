/*
 * Pages full screen through a wallpaper list handed over as JSON, under a Yandex banner. onCreate
 * binds the layout view by view and reads the list and start position from the intent. It sets the
 * favorite icon from DbHelper for the starting image and hands this activity to the listener
 * classes behind the buttons and pager. saveBitmap applies a bitmap to the home screen, the lock
 * screen or both.
 */
package com.galdatix.neontheme.livewallpaper.ui.activity

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galdatix.neontheme.livewallpaper.R
import com.galdatix.neontheme.livewallpaper.databinding.ActivityWallpaperViewBinding
import com.galdatix.neontheme.livewallpaper.model.ImageModel
import com.galdatix.neontheme.livewallpaper.utils.Constant
import com.galdatix.neontheme.livewallpaper.utils.ViewPagerFixed
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import database.DbHelper
import java.io.IOException
import app.ui.BannerActivity
import app.ui.FavoritePageChangeListener
import app.ui.ViewClickListener
import app.ui.WallpaperClickListener
import app.ui.WallpaperPagerAdapter

class WallpaperViewActivity : BannerActivity() {

    lateinit var binding: ActivityWallpaperViewBinding
    lateinit var imageList: ArrayList<ImageModel>
    lateinit var dbHelper: DbHelper

    /**
     * Index into imageList of the page shown first; it stays 0 unless the intent carries POS.
     */
    private var position = DEFAULT_VALUE

    companion object {
        const val DEFAULT_VALUE = 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_wallpaper_view, null, false)
        // Returning Nothing lets each ?: missingView(...) yield a non-null view; the message
        // carries the resource name of the missing id.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        // Bind the views of the wallpaper viewer layout, failing on the first one that is missing
        val viewBinding = ActivityWallpaperViewBinding()
        viewBinding.adContainer = ViewBindings.findChildViewById<FrameLayout>(view, R.id.ad_container) ?: missingView(R.id.ad_container)
        // The top bar is only checked for presence; its view is not kept in the binding.
        ViewBindings.findChildViewById<RelativeLayout>(view, R.id.top_bar) ?: missingView(R.id.top_bar)
        viewBinding.back = ViewBindings.findChildViewById<ImageView>(view, R.id.back) ?: missingView(R.id.back)
        viewBinding.download = ViewBindings.findChildViewById<ImageView>(view, R.id.download) ?: missingView(R.id.download)
        viewBinding.favoriteButton = ViewBindings.findChildViewById<ImageView>(view, R.id.favorite) ?: missingView(R.id.favorite)
        viewBinding.share = ViewBindings.findChildViewById<ImageView>(view, R.id.share) ?: missingView(R.id.share)
        // The layout's root must be a RelativeLayout; any other type fails this cast.
        val root = view as RelativeLayout
        viewBinding.setWallpaper = ViewBindings.findChildViewById<TextView>(view, R.id.set_wallpaper) ?: missingView(R.id.set_wallpaper)
        viewBinding.viewPager = ViewBindings.findChildViewById<ViewPagerFixed>(view, R.id.view_pager) ?: missingView(R.id.view_pager)
        binding = viewBinding
        setContentView(root)
        binding.adContainer.removeAllViews()
        bannerAd = BannerAdView(this).apply {
            setAdSize(getBannerAdSize(this@WallpaperViewActivity))
            setAdUnitId("YOUR_BANNER_AD_UNIT_ID")
            loadAd(AdRequest.Builder().build())
        }
        binding.adContainer.addView(bannerAd)

        dbHelper = DbHelper(this@WallpaperViewActivity)

        // The intent must carry LIST as a JSON array of ImageModel and POS as a valid index into
        // it, or the lookups below fail.
        if (intent != null) {
            val listJson = intent.getStringExtra("LIST")
            imageList = Gson().fromJson(listJson, object : TypeToken<ArrayList<ImageModel>>() {}.type)

            position = intent.getIntExtra("POS", DEFAULT_VALUE)
        }
        // toString turns a null dir or index into the text "null", which then becomes the key
        // passed to isFavorite.
        val category = imageList[position].dir.toString()
        val imageIndex = imageList[position].index
        val isFav = dbHelper.isFavorite(category, imageIndex.toString())
        // This sets the icon only for the starting image; the page-change listener added last also
        // receives the binding.
        binding.favoriteButton.setImageResource(if (isFav) R.drawable.ic_favorite else R.drawable.ic_unfavorite)
        binding.back.setOnClickListener(WallpaperClickListener(this@WallpaperViewActivity, 0))
        binding.viewPager.adapter = WallpaperPagerAdapter(this@WallpaperViewActivity)
        // Set after the adapter so the pager has pages to move to; for example, POS 3 opens on the
        // fourth image.
        binding.viewPager.currentItem = position
        binding.share.setOnClickListener(WallpaperClickListener(this@WallpaperViewActivity, 1))
        binding.setWallpaper.setOnClickListener(WallpaperClickListener(this@WallpaperViewActivity, 2))
        binding.favoriteButton.setOnClickListener(ViewClickListener(this@WallpaperViewActivity, 1, binding))
        binding.download.setOnClickListener(WallpaperClickListener(this@WallpaperViewActivity, 3))
        binding.viewPager.addOnPageChangeListener(FavoritePageChangeListener(this@WallpaperViewActivity, binding));
    }

    override fun onResume() {
        super.onResume()
        Constant.isResumed = true
    }

    public override fun onDestroy() {
        super.onDestroy()
        bannerAd.destroy()
        binding.adContainer.removeAllViews()
    }

    /**
     * screenType 1 sets the home screen, 2 the lock screen and any other value, such as 0 or 3,
     * both; a null bitmap only shows the error toast.
     */
    public fun saveBitmap(image: Bitmap?, screenType: Int) {
        if (image != null) {
            val wallpaperManager = WallpaperManager.getInstance(this)
            try {
                when (screenType) {
                    // A null crop hint uses the whole bitmap, and true lets the system back up the
                    // wallpaper.
                    1 -> wallpaperManager.setBitmap(image, null, true, WallpaperManager.FLAG_SYSTEM)
                    2 -> wallpaperManager.setBitmap(image, null, true, WallpaperManager.FLAG_LOCK)
                    else -> {
                        // If the first call throws, the second is skipped and only the error toast
                        // shows.
                        wallpaperManager.setBitmap(image, null, true, WallpaperManager.FLAG_SYSTEM)
                        wallpaperManager.setBitmap(image, null, true, WallpaperManager.FLAG_LOCK)
                    }
                }
                Constant.showToast(this, "Set Wallpaper Successfully")
            } catch (e: IOException) {
                e.printStackTrace()
                Constant.showToast(this, "There is some problem occur with set wallpaper please try again")
            }
        } else {
            Constant.showToast(this, "There is some problem occur with set wallpaper please try again")
        }
    }
}
