/*
 * Shares a Glide-loaded bitmap by writing it as a JPEG into the activity's cache directory,
 * wrapping that file in a FileProvider content URI and opening the system chooser with a send
 * intent. Any exception along the way is logged and shown to the user as a toast.
 */
package app.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.content.FileProvider
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.galdatix.neontheme.livewallpaper.ui.activity.WallpaperViewActivity
import com.galdatix.neontheme.livewallpaper.utils.Constant
import java.io.File
import java.io.FileOutputStream

class ShareImageTarget(
    private val activity: WallpaperViewActivity,
) : CustomTarget<Bitmap>(){

    override fun onLoadCleared(placeholder: Drawable?) {}

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        try {
            // The fixed name means each share overwrites the previous cached file; use closes the
            // stream even if compress throws.
            val sharePath = File(activity.cacheDir, "IMG_Share.jpg")
            FileOutputStream(sharePath).use { fo ->
                resource.compress(Bitmap.CompressFormat.JPEG, 100, fo)
                fo.flush()
            }

            val uri =
                FileProvider.getUriForFile(activity, activity.packageName, sharePath)
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.setDataAndType(uri, "image/jpg")

            // putting uri of image to be shared
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)

            // let the receiving app read the shared uri
            shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

            // calling startactivity() to share
            activity.startActivity(Intent.createChooser(shareIntent, "Share with"))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            Constant.showToast(activity, "Failed to share Image")
        }
    }
}
