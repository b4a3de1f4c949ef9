/*
 * Dialog button handler for MainActivity: kind 0 finishes the activity, and any other kind passes
 * it to Constant.onExitDialogAction. The pressed button is ignored.
 */
package app.ui

import android.content.DialogInterface
import com.galdatix.neontheme.livewallpaper.ui.activity.MainActivity
import com.galdatix.neontheme.livewallpaper.utils.Constant

internal class DialogClickListener(
    private val activity: MainActivity,
    private val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> activity.finish()
            else -> Constant.onExitDialogAction(activity)
        }
    }
}
