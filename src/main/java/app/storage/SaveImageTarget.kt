/*
 * Glide target that writes the loaded bitmap to shared storage as a full-quality JPEG and reports
 * the outcome through callback. On Android 10 and later it inserts a MediaStore row under the
 * relative path and writes through the content resolver. On older versions it writes a plain file
 * under the external storage root, creating the folder first. Any exception while opening or
 * compressing is printed and reported as false, and a failed load also reports false.
 */
package app.storage

import android.app.Activity
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

/**
 * Saves the loaded bitmap as a JPEG named fileName in folderName (relative to the shared storage
 * root, e.g. "DCIM/App"), then tells callback whether it worked.
 */
class SaveImageTarget(
    private val activity: Activity,
    private val fileName: String,
    private val folderName: String,
    private val callback: (Boolean) -> Any,
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val saved = try {
            // compress returns false when the bitmap could not be written, and use closes the
            // stream even if compress throws.
            openOutput().use { resource.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        callback(saved)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        callback(false)
    }

    override fun onLoadCleared(placeholder: Drawable?) {}

    private fun openOutput(): OutputStream {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                put(MediaStore.Images.Media.RELATIVE_PATH, folderName)
            }
            val resolver = activity.contentResolver
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
            return resolver.openOutputStream(uri)!!
        }
        @Suppress("DEPRECATION")
        val folder = File(Environment.getExternalStorageDirectory(), folderName).apply { mkdirs() }
        return FileOutputStream(File(folder, fileName))
    }
}
