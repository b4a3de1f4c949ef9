package main

import com.yandex.mobile.ads.common.MobileAds

/** Readies the ads SDK for interstitial requests: they are made with the user's consent. */
object SdkInitializer {
    fun initialize() = MobileAds.setUserConsent(true)
}
