/*
 * Runs after a splash delay: mode 0 opens MainActivity and finishes the splash when a network is
 * connected, and otherwise hands over to the activity's showNextScreen; every other mode goes
 * straight to showNextScreen.
 */
package app.ui

import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.galdatix.neontheme.livewallpaper.ui.activity.MainActivity
import com.galdatix.neontheme.livewallpaper.ui.activity.SplashActivity
import com.galdatix.neontheme.livewallpaper.utils.Constant

class SplashDelayRunnable(private val activity: SplashActivity, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> if(Constant.isNetworkConnected(activity)){
                // Connectivity is checked a second time here; if that check fails, a mode 1
                // runnable is posted to run 1000 ms later, and it then calls showNextScreen.
                if(Constant.isNetworkConnected(activity)){
                    activity.startActivity(Intent(activity, MainActivity::class.java))
                    activity.finish()
                }
                else{
                    Handler(Looper.getMainLooper()).postDelayed(
                        SplashDelayRunnable(
                            activity,
                            1
                        ), 1000
                    )
                }
            }else{
                activity.showNextScreen(activity)
            }
            else -> activity.showNextScreen(activity)
        }
    }
}
