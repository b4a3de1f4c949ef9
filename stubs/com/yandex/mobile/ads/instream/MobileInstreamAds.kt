// Stand-in for the Yandex Mobile Ads SDK (an ad service, not served here): only the members this app calls.
package com.yandex.mobile.ads.instream

object MobileInstreamAds {
    var adGroupPreloading = false
        private set

    @JvmStatic
    fun setAdGroupPreloading(enabled: Boolean) {
        adGroupPreloading = enabled
    }
}
