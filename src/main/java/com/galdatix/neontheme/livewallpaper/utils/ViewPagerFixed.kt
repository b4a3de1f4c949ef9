package com.galdatix.neontheme.livewallpaper.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager that ignores the "pointerIndex out of range" IllegalArgumentException some multi-touch
 * sequences raise, instead of crashing.
 */
class ViewPagerFixed(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    override fun onTouchEvent(ev: MotionEvent): Boolean = try {
        super.onTouchEvent(ev)
    } catch (e: IllegalArgumentException) {
        false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = try {
        super.onInterceptTouchEvent(ev)
    } catch (e: IllegalArgumentException) {
        false
    }
}
