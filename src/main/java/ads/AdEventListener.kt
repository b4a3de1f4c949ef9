package ads

import androidx.fragment.app.Fragment
import com.galdatix.neontheme.livewallpaper.utils.Constant
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import fragments.FavoriteFragment
import ui.trending.TrendingFragment
import ui.trending.WallpaperFragment
import ui.trending.startWallpaperActivity

/**
 * Opens the viewer on the tapped image once the interstitial has gone, and starts the countdown to
 * the next one. kind names the host: 6 favorites, 7 trending, any other a category page.
 */
class AdEventListener(
    private val host: Fragment,
    private val json: String,
    private val position: Int,
    private val kind: Int,
) : InterstitialAdEventListener {
    override fun onAdShown() {
        Constant.isAdShown = true
    }

    override fun onAdFailedToShow(adError: AdError) = onAdDismissed()

    override fun onAdDismissed() {
        Constant.adCountdown = Constant.AD_INTERVAL
        when (kind) {
            6 -> (host as FavoriteFragment).startWallpaperActivity(position, json)
            7 -> (host as TrendingFragment).startWallpaperActivity(position, json)
            else -> (host as WallpaperFragment).startWallpaperActivity(position, json)
        }
    }
}
