/*
 * Handles a tap on an image in one of three grids, chosen by kind: 0 for a FavoriteFragment, 1 for
 * a TrendingFragment and 2 for a WallpaperFragment showing one category. Each branch serializes
 * the images to JSON with Gson. When Constant.adCountdown has reached zero and MainActivity holds
 * an interstitial ad, it shows that ad with an AdEventListener carrying the same JSON and
 * position. Otherwise it opens the viewer through the host's startWallpaperActivity.
 */
package ui.trending

import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import ads.AdEventListener

import com.google.gson.Gson
import com.galdatix.neontheme.livewallpaper.model.Category
import com.galdatix.neontheme.livewallpaper.model.ImageModel
import com.galdatix.neontheme.livewallpaper.ui.activity.MainActivity
import com.galdatix.neontheme.livewallpaper.utils.Constant

import fragments.FavoriteFragment

class ItemClickListener : View.OnClickListener {
  private val adapter: RecyclerView.Adapter<*>
  private val host: Fragment
  private val position: Int
  private val kind: Int

  public constructor(adapter: RecyclerView.Adapter<*>, host: Fragment, position: Int, kind: Int) {
    this.kind = kind
    this.adapter = adapter
    this.host = host
    this.position = position
  }

  public override fun onClick(view: View?) {
    when (kind) {
      0 -> {
        val trendingAdapter = adapter as TrendingAdapter
        val favoriteFragment = host as FavoriteFragment
        val json = Gson().toJson(trendingAdapter.items as ArrayList<*>)
        // At zero the ad is shown only if one is loaded, and a null interstitialAd falls back to
        // opening the viewer directly. The countdown is not changed on this path.
        if (Constant.adCountdown == 0) {
          MainActivity.interstitialAd?.let { ad ->
            ad.setAdEventListener(AdEventListener(favoriteFragment, json, position, 6))
            ad.show(favoriteFragment.requireActivity())
          } ?: favoriteFragment.startWallpaperActivity(position, json)
        } else {
          favoriteFragment.startWallpaperActivity(position, json)
          // Each tap that skips the ad check lowers the countdown by one. With adCountdown at 2,
          // the first two taps bring it to 0 and the third tap reaches the ad.
          Constant.adCountdown--
        }
      }
      1 -> {
        val trendingAdapter = adapter as TrendingAdapter
        val trendingFragment = host as TrendingFragment
        val json = Gson().toJson(trendingAdapter.items as ArrayList<*>)
        if (Constant.adCountdown == 0) {
          MainActivity.interstitialAd?.let { ad ->
            ad.setAdEventListener(AdEventListener(trendingFragment, json, position, 7))
            ad.show(trendingFragment.requireActivity())
          } ?: trendingFragment.startWallpaperActivity(position, json)
        } else {
          trendingFragment.startWallpaperActivity(position, json)
          Constant.adCountdown--
        }
      }
      else -> {
        val trendingAdapter = adapter as TrendingAdapter
        val wallpaperFragment = host as WallpaperFragment
        val category = trendingAdapter.items as Category
        // The category's images are built from count and the starting index: index 10 with count 3
        // gives models 10, 11 and 12, and a null index starts at 0. They are appended to the
        // fragment's images list before serializing. A null count throws here.
        val count = category.count!!
        val images = wallpaperFragment.images
        var i = 0
        while (i < count) {
          val dir = category.dir
          val index = category.index ?: 0
          val imageModel = ImageModel(dir, index + i, count)
          images.add(imageModel)
          i++
        }
        val json = Gson().toJson(images)
        if (Constant.adCountdown == 0) {
          MainActivity.interstitialAd?.let { ad ->
            ad.setAdEventListener(AdEventListener(wallpaperFragment, json, position, 8))
            ad.show(wallpaperFragment.requireActivity())
          } ?: wallpaperFragment.startWallpaperActivity(position, json)
        } else {
          wallpaperFragment.startWallpaperActivity(position, json)
          Constant.adCountdown--
        }
      }
    }
  }
}
