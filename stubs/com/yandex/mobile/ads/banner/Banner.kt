// Stand-in for the Yandex Mobile Ads SDK (an ad service, not served here): a banner is a blank view
// of the requested size.
package com.yandex.mobile.ads.banner

import android.content.Context
import android.view.View
import com.yandex.mobile.ads.common.AdRequest

class BannerAdSize private constructor(val width: Int, val height: Int) {
    companion object {
        @JvmStatic
        fun fixedSize(context: Context, width: Int, height: Int) = BannerAdSize(width, height)
    }
}

class BannerAdView(context: Context) : View(context) {
    private var adSize: BannerAdSize? = null
    var adUnitId: String? = null
        private set

    fun setAdSize(size: BannerAdSize) {
        adSize = size
    }

    fun setAdUnitId(id: String) {
        adUnitId = id
    }

    /** The blank "ad" takes the requested height, in dp. */
    fun loadAd(request: AdRequest) {
        minimumHeight = ((adSize?.height ?: 0) * resources.displayMetrics.density).toInt()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(suggestedMinimumHeight, heightMeasureSpec))

    fun destroy() {
        visibility = GONE
    }
}
