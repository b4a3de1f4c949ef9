/*
 * Covers the main screen flows under Robolectric: the splash screen offline and after retry, a
 * failed data fetch and its cleanup on destroy, the privacy policy dialog shown once, the settings
 * popup menu and the exit dialog on back. Dialogs are read through ShadowDialog's latest dialog
 * and its message view. The main looper is idled after clicks so that posted work runs before the
 * checks. Launching, starting and closing activities come from the AppTest base.
 */
package com.galdatix.neontheme.livewallpaper

import android.content.DialogInterface
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.galdatix.neontheme.livewallpaper.ui.activity.MainActivity
import com.galdatix.neontheme.livewallpaper.ui.activity.SplashActivity
import com.galdatix.neontheme.livewallpaper.utils.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import state.StateHolder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreenTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The store page that both the settings menu and the exit dialog's neutral button open.
     */
    private val marketPage = "market://details?id=com.galdatix.neontheme.livewallpaper"

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun message(dialog: AlertDialog) = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun offlineSplashSaysSoAndRetryOpensMainOnceOnline() {
        // The current network is kept so the retry can restore it; null makes the splash see no
        // connection.
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val online = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        val splash = start(Robolectric.buildActivity(SplashActivity::class.java))
        // Idling past the splash delay lets the connection check run and show its dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DELAY_MS))
        val dialog = latestDialog()
        assertEquals(app.getString(R.string.no_connection), message(dialog))
        assertNull(shadowOf(splash).nextStartedActivity)

        connectivity.setActiveNetworkInfo(online)
        // The positive button retries; now online, the splash starts MainActivity and finishes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun failedFetchDeliversNothingAndDestroyDropsTheFetch() {
        // Appending a path makes the fetch ask for a missing resource, so it fails.
        Constant.baseUrl += "missing/"
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val registry = StateHolder.getInstance().registry
        // The fetch is the only job registered for this activity in the shared registry.
        val fetch = registry.jobsByOwner[main]!!.single()
        // The fetch runs off the main thread, so the test sleeps and idles by turns, about a
        // second in all, to let the failure be delivered.
        repeat(20) {
            Thread.sleep(50)
            idle()
        }
        // A failed fetch leaves the progress layout visible and sets no pager adapter.
        assertEquals(View.VISIBLE, main.binding.progressLayout.visibility)
        assertNull(main.binding.viewPager.adapter)
        // Destroying the activity drops its registry entry and takes the fetch out of the active
        // set.
        controller.pause().stop().destroy()
        assertNull(registry.jobsByOwner[main])
        assertFalse(fetch in registry.activeJobs)
    }

    @Test
    fun privacyPolicyIsShownOnceAcrossLaunches() {
        launchMain()
        val policy = latestDialog()
        assertEquals(app.getString(R.string.policy_text), message(policy))
        policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(policy.isShowing)
        // The second launch shows no new dialog, so the latest dialog is still the one from the
        // first launch.
        closeActivities()
        launchMain()
        assertSame(policy, ShadowDialog.getLatestDialog())
    }

    @Test
    fun settingsMenuShowsPolicyAndOpensStorePage() {
        val main = launchMain()
        latestDialog().dismiss()
        fun tapMenuItem(position: Int) {
            main.binding.settingsButton.performClick()
            idle()
            // The popup's content is either the ListView itself or a view containing one under
            // android.R.id.list.
            val list = shadowOf(app).latestPopupWindow.contentView.let { it as? ListView ?: it.findViewById(android.R.id.list) }
            assertEquals(2, list.adapter.count)
            // Position 0 shows the policy and position 1 opens the store page.
            list.performItemClick(null, position, 0)
            idle()
        }
        tapMenuItem(0)
        assertEquals(app.getString(R.string.policy_text), message(latestDialog()))
        tapMenuItem(1)
        assertEquals(marketPage, shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun backOnTabsAsksBeforeExit() {
        val main = launchMain()
        latestDialog().dismiss()
        fun answer(button: Int) {
            // Each back press shows the exit dialog: negative keeps the activity, neutral opens
            // the store page and positive finishes it.
            main.onBackPressed()
            val dialog = latestDialog()
            assertEquals(app.getString(R.string.exit_message), message(dialog))
            dialog.getButton(button).performClick()
            idle()
            assertFalse(dialog.isShowing)
        }
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(main.isFinishing)
        answer(DialogInterface.BUTTON_NEUTRAL)
        assertEquals(marketPage, shadowOf(main).nextStartedActivity.dataString)
        answer(DialogInterface.BUTTON_POSITIVE)
        assertTrue(main.isFinishing)
    }
}
