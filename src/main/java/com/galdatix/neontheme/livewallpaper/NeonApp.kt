/*
 * Sets up process-wide services before any activity is created: multidex is installed when the
 * base context attaches. Then onCreate copies the server URL resource into Constant.baseUrl,
 * starts OneSignal with verbose logging, initializes the Yandex ads SDK with ad group preloading
 * and user consent, and turns on resource vectors and dynamic colors for all activities.
 */
package com.galdatix.neontheme.livewallpaper

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import com.google.android.material.color.DynamicColors
import com.galdatix.neontheme.livewallpaper.utils.Constant
import com.onesignal.OneSignal
import com.onesignal.debug.LogLevel
import com.yandex.mobile.ads.common.MobileAds
import com.yandex.mobile.ads.instream.MobileInstreamAds

class NeonApp : Application() {

    private val appId = "YOUR_ONESIGNAL_APP_ID"

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // MultiDex.install has to run this early, before any code from secondary dex files is
        // loaded.
        MultiDex.install(this)
    }

    private val instanceLazy = lazy { InstanceProviderMulti(this) }
    override fun onCreate() {
        super.onCreate()
        Constant.baseUrl = getString(R.string.server_url)

        OneSignal.Debug.logLevel = LogLevel.VERBOSE
        OneSignal.initWithContext(context = this, appId = appId)

        MobileInstreamAds.setAdGroupPreloading(true)
        MobileAds.initialize(this) {
            Log.d("NeonApp", "Mobile ads initialized")
        }
        MobileAds.setUserConsent(true)

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        DynamicColors.applyToActivitiesIfAvailable(this)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
