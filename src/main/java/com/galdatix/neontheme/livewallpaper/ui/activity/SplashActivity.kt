package com.galdatix.neontheme.livewallpaper.ui.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.ui.SplashDelayRunnable
import com.galdatix.neontheme.livewallpaper.R

/** The launcher: shows the splash, then opens the main screen once the network is there. */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        Handler(Looper.getMainLooper()).postDelayed(SplashDelayRunnable(this, 0), SPLASH_DELAY_MS)
    }

    /** Offline: says so, and Retry checks again. */
    fun showNextScreen(activity: SplashActivity) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.no_connection)
            .setCancelable(false)
            .setPositiveButton(R.string.retry) { _, _ ->
                Handler(Looper.getMainLooper()).post(SplashDelayRunnable(activity, 0))
            }
            .show()
    }

    companion object {
        const val SPLASH_DELAY_MS = 2000L
    }
}
