/*
 * Interstitial listener for a category tap. A shown ad sets the shared flag. On dismissal or
 * failure to show, the countdown resets and the category page opens.
 */
package listener

import com.galdatix.neontheme.livewallpaper.model.Category
import com.galdatix.neontheme.livewallpaper.utils.Constant
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import ui.trending.TrendingFragment

/** Opens the category page once the interstitial has gone, and starts the countdown again. */
class CategoryAdEventListener(
    private val fragment: TrendingFragment,
    private val category: Category,
) : InterstitialAdEventListener {
    override fun onAdShown() {
        Constant.isAdShown = true
    }

    /**
     * A failed show is treated as a dismissal, so the tap still opens the category.
     */
    override fun onAdFailedToShow(adError: AdError) = onAdDismissed()

    override fun onAdDismissed() {
        Constant.adCountdown = Constant.AD_INTERVAL
        fragment.showWallpaperFragment(category)
    }
}
