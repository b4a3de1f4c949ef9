/*
 * Shows the category tabs above a Yandex banner. onCreate builds the banner, pads the root for the
 * system bars, ties the shared StateHolder to this lifecycle and fetches categories on a worker
 * thread that posts the response through LiveData. The companion keeps one interstitial loader and
 * ad for all instances, reached through getAdManager(). onDestroy detaches and clears them, then
 * destroys the banner.
 */
package com.galdatix.neontheme.livewallpaper.ui.activity

import android.app.Activity
import android.os.Bundle
import android.util.Log
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.MutableLiveData
import com.galdatix.neontheme.livewallpaper.R
import com.galdatix.neontheme.livewallpaper.model.Category
import com.galdatix.neontheme.livewallpaper.model.CategoryResponse
import com.galdatix.neontheme.livewallpaper.utils.Constant
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import databinding.MainBinding
import state.StateHolder
import app.core.SwitchLambda
import app.ui.BannerActivity
import app.ui.DialogClickListener
import app.ui.DialogDismissListener
import app.ui.ObserverFunctionWrapper
import java.util.concurrent.FutureTask

class MainActivity : BannerActivity() {

    var categories:List<Category> = arrayListOf()
    val imageList = arrayListOf<Any>()

    /** The interstitial request that getAdManager() makes once the categories are in. */
    val adRequestConfiguration = AdRequestConfiguration.Builder("YOUR_INTERSTITIAL_AD_UNIT_ID").build()

    companion object{
        // Companion fields outlive any one activity, so they stay set until onDestroy nulls them.
        var interstitialAd: InterstitialAd? = null
        var interstitialAdLoader: InterstitialAdLoader? = null

        /** Requests an interstitial through the shared loader, whose listener keeps it in interstitialAd. */
        fun loadAd(activity: Activity, request: AdRequestConfiguration) {
            // Does nothing while no loader is set, which includes any time after onDestroy has
            // cleared it.
            interstitialAdLoader?.loadAd(request)
        }
    }

    fun getAdManager() = Companion

    lateinit var binding: MainBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Drops whatever the container already holds so the new banner ends up as its only child.
        binding.adContainer.removeAllViews()
        bannerAd = BannerAdView(this).apply {
            setAdSize(getBannerAdSize(this@MainActivity))
            setAdUnitId("YOUR_BANNER_AD_UNIT_ID")
            loadAd(AdRequest.Builder().build())
        }
        binding.adContainer.addView(bannerAd)

        // Keep the content clear of the system bars
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The padding is recomputed on each inset dispatch, so it follows changes such as
            // rotation or the bars showing and hiding.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        val stateHolder = StateHolder.getInstance()
        lifecycle.addObserver(stateHolder.lifecycleObserver)
        // Observing with this activity as owner delivers values only while it is started and
        // removes the observer on destroy.
        stateHolder.liveData.observe(this@MainActivity) {
          Log.d("StateHolder", "Logged in id ${it.toString()}")
        }

        // The categories come from the wallpaper server on a background thread; case 17 builds the
        // tabs from them. A failed fetch delivers nothing, and destroying this activity cancels it.
        val categoryData = MutableLiveData<CategoryResponse>()
        categoryData.observe(this, ObserverFunctionWrapper(SwitchLambda(17, this)))
        // postValue is required because this runs off the main thread, where setValue would throw;
        // the observer still runs on the main thread.
        val fetch = FutureTask { runCatching { Constant.fetchCategories() }.onSuccess(categoryData::postValue) }
        // Registered before the thread starts, so the registry holds the task from its first
        // moment.
        stateHolder.registry.register(this, fetch)
        Thread(fetch).start()
    }

    /** Back closes an open category page; on the tabs it asks whether to exit. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // A stacked category page gets the default behaviour, which pops it.
        if (supportFragmentManager.backStackEntryCount > 0) {
            super.onBackPressed()
            return
        }
        AlertDialog.Builder(this)
            .setMessage(R.string.exit_message)
            .setPositiveButton(R.string.exit, DialogClickListener(this, 0))
            .setNeutralButton(R.string.rate_us, DialogClickListener(this, 1))
            .setNegativeButton(R.string.cancel, DialogDismissListener(0))
            .show()
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Listeners are detached before the references are dropped, so a late load or ad event has
        // no callback to reach.
        interstitialAdLoader?.setAdLoadListener(null)
        interstitialAdLoader = null
        interstitialAd?.setAdEventListener(null)
        interstitialAd = null

        bannerAd.destroy()
        binding.adContainer.removeAllViews()
    }


}
