package com.galdatix.neontheme.livewallpaper.ui.activity

import android.os.Bundle
import android.util.Log
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.F_2
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import databinding.MainBinding
import state.StateHolder
import app.ui.BannerActivity

class MainActivity : BannerActivity() {

    var pages:List<Any> = arrayListOf()
    private val items = arrayListOf<Any>()

    private val pagerHelper = F_2(this)

    /**
     * Shared by every instance of this activity; onDestroy detaches their listeners and drops both
     * references.
     */
    companion object{
        var interstitialAd: InterstitialAd? = null
        var interstitialLoader: InterstitialAdLoader? = null
    }

    private lateinit var binding: MainBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.adContainer.removeAllViews()
        // bannerAd comes from BannerActivity and onDestroy destroys it, so it must be assigned
        // here.
        bannerAd = BannerAdView(this).apply {
            setAdSize(getBannerAdSize(this@MainActivity))
            setAdUnitId("YOUR_BANNER_AD_UNIT_ID")
            loadAd(AdRequest.Builder().build())
        }
        binding.adContainer.addView(bannerAd)

        // Keep the content clear of the system bars
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(2131296597)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }

        val stateHolder = StateHolder.getInstance()
        // LiveData observation ends by itself when this activity is destroyed; the lifecycle
        // observer is registered separately.
        lifecycle.addObserver(stateHolder.lifecycleObserver)
        stateHolder.liveData.observe(this@MainActivity) {
          Log.d("StateHolder", "Logged in id ${it.toString()}")
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Listeners are cleared before the references so no callback reaches this activity
        // afterwards.
        interstitialLoader?.setAdLoadListener(null)
        interstitialLoader = null
        interstitialAd?.setAdEventListener(null)
        interstitialAd = null

        bannerAd.destroy()
        binding.adContainer.removeAllViews()
    }


}
