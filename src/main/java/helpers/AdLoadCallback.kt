package helpers

import com.galdatix.neontheme.livewallpaper.ui.activity.MainActivity
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener

/** Keeps a loaded interstitial where the grids look for it; without one, taps open at once. */
class AdLoadCallback(private val kind: Int) : InterstitialAdLoadListener {
    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        MainActivity.interstitialAd = interstitialAd
    }

    override fun onAdFailedToLoad(error: AdRequestError) {
        MainActivity.interstitialAd = null
    }
}
