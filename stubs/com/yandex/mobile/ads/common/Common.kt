// Stand-in for the Yandex Mobile Ads SDK (an ad service, not served here): only the members this app
// calls. No ads are requested from anywhere.
package com.yandex.mobile.ads.common

import android.content.Context

fun interface InitializationListener {
    fun onInitializationCompleted()
}

object MobileAds {
    var userConsent = false
        private set

    /** Nothing to set up here, so initialisation completes at once. */
    @JvmStatic
    fun initialize(context: Context, listener: InitializationListener) = listener.onInitializationCompleted()

    @JvmStatic
    fun setUserConsent(consent: Boolean) {
        userConsent = consent
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdRequestConfiguration private constructor(val adUnitId: String) {
    class Builder(private val adUnitId: String) {
        fun build() = AdRequestConfiguration(adUnitId)
    }
}

class AdRequestError(val description: String)

class AdError(val description: String)
