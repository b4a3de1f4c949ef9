/*
 * Routes taps on the settings popup: privacy policy shows the policy dialog, and rate us opens the
 * app's store page.
 */
package app.ui

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import com.galdatix.neontheme.livewallpaper.R
import com.galdatix.neontheme.livewallpaper.ui.activity.MainActivity
import com.galdatix.neontheme.livewallpaper.utils.Constant

/** Handles the items of the main screen's settings menu. */
class SettingsMenuClickListener(private val kind: Int, private val activity: MainActivity) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.privacy_policy -> Constant.showPolicy(activity)
            R.id.rate_us -> Constant.onExitDialogAction(activity)
            else -> return false
        }
        // True marks the item as handled; any other id has already returned false, leaving it
        // unhandled.
        return true
    }
}
