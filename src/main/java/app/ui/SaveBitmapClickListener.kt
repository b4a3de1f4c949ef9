/*
 * Click handler for the save dialog's options: it passes the bitmap in the shared holder to the
 * activity's saveBitmap, then dismisses the dialog.
 */
package app.ui

import android.graphics.Bitmap
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.galdatix.neontheme.livewallpaper.ui.activity.WallpaperViewActivity
import kotlin.jvm.internal.Ref

class SaveBitmapClickListener(
    private val activity: WallpaperViewActivity,
    private val bitmapHolder: Ref.ObjectRef<Bitmap>,
    private val dialog: BottomSheetDialog,
    private val mode: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Mode 0 maps to saveBitmap code 1, mode 1 to code 2, and any other mode to code 3; the
        // holder is read at click time, so it holds whatever the preview target has stored by
        // then.
        when(mode){
            0 -> {
                activity.saveBitmap(bitmapHolder.element, 1)
                dialog.dismiss()
            }
            1 -> {
                activity.saveBitmap(bitmapHolder.element, 2)
                dialog.dismiss()
            }
            else -> {
                activity.saveBitmap(bitmapHolder.element, 3)
                dialog.dismiss()

            }
        }
    }

}
