/*
 * Base activity that holds a banner view, sizes banners to the screen width in density-independent
 * units, and slides out whenever it finishes.
 */
package app.ui

import android.app.Activity
import android.util.DisplayMetrics
import androidx.appcompat.app.AppCompatActivity
import com.galdatix.neontheme.livewallpaper.R
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView

abstract class BannerActivity : AppCompatActivity() {

    lateinit var bannerAd: BannerAdView

    companion object {
        @JvmStatic
        fun getBannerAdSize(activity: Activity): BannerAdSize {
            val display = activity.windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)

            val widthPixels = outMetrics.widthPixels.toFloat()
            val density = outMetrics.density
            // Dividing pixels by density gives dp. For example, 1080 px at density 3.0 gives a
            // banner 360 wide and 60 high.
            val adWidth = (widthPixels / density).toInt()
            return BannerAdSize.fixedSize(activity, adWidth, 60)
        }
    }

    /**
     * Declared final, so every subclass closes with this same slide transition.
     */
    final override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity)
    }
}
