/*
 * One click listener class for the wallpaper viewer's buttons, with mode choosing the action. Mode
 * 0 closes the activity; mode 1 loads the current wallpaper through Glide and hands it to
 * ShareImageTarget; mode 2 opens a bottom-sheet save dialog whose options stay hidden until
 * BitmapPreviewTarget has stored the bitmap; any other mode downloads the image into a DCIM
 * subfolder through SaveImageTarget. Every mode that loads an image takes it from the activity's
 * imageList at the pager's current item.
 */
package app.ui

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import app.core.SwitchLambda
import app.storage.SaveImageTarget
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.galdatix.neontheme.livewallpaper.R
import com.galdatix.neontheme.livewallpaper.ui.activity.WallpaperViewActivity
import com.galdatix.neontheme.livewallpaper.utils.Constant
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref

class WallpaperClickListener(
    private val activity: WallpaperViewActivity,
    private val mode: Int,
) : View.OnClickListener{

    override fun onClick(view: View?) {
        when(mode){
            0 -> activity.finish()
            1 -> {
                Constant.isAdShown = false

                // The application context ties this load to the app rather than to the activity's
                // lifecycle, so leaving the screen does not cancel the share.
                Glide.with(activity.applicationContext)
                    .asBitmap()
                    .load(
                        Constant.getImageUrl(
                            activity.imageList[activity.binding.viewPager.currentItem].dir,
                            activity.imageList[activity.binding.viewPager.currentItem].index
                        )
                    )
                    .into(ShareImageTarget(activity))
            }
            2 -> {

                // BitmapPreviewTarget fills this holder and the three SaveBitmapClickListener
                // instances read it, so the save options can use a bitmap that arrives after this
                // method returns.
                val bitmapHolder = Ref.ObjectRef<Bitmap>()

                val dialog = BottomSheetDialog(activity, R.style.ImageViewDialogTheme)

                val dialogView: View =
                    LayoutInflater.from(activity).inflate(R.layout.layout_dialog_save, null)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(dialogView)
                dialog.setCanceledOnTouchOutside(false)
                dialog.dismissWithAnimation = true
                dialog.show()
                dialog.window!!.setLayout(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // Views are looked up on the dialog after setContentView and show; the !! uses
                // below throw if the inflated layout lacks any of these ids.
                val optionsLayout = dialog.findViewById<LinearLayout>(R.id.ll_progress)
                val progressBar = dialog.findViewById<ProgressBar>(R.id.progressBar)
                val homeScreenLayout = dialog.findViewById<LinearLayout>(R.id.fav_layout)
                val lockLayout = dialog.findViewById<LinearLayout>(R.id.lock_layout)
                val bothScreensLayout = dialog.findViewById<LinearLayout>(R.id.home_layout)
                val closeButton = dialog.findViewById<CardView>(R.id.cardView)

                // The options start hidden behind the progress bar; BitmapPreviewTarget reverses
                // both about two seconds after the bitmap loads, so the options layout appears
                // only once the holder has a bitmap.
                optionsLayout!!.visibility = View.GONE
                progressBar!!.visibility = View.VISIBLE

                val img = activity.imageList[activity.binding.viewPager.currentItem]

                Glide.with(activity)
                    .asBitmap()
                    .load(
                        Constant.getImageUrl(
                            img.dir,
                            img.index
                        )
                    )
                    .into(BitmapPreviewTarget(bitmapHolder, optionsLayout, progressBar))

                closeButton!!.setOnClickListener {
                    dialog.dismiss()
                }

                // Each option passes its own mode, which SaveBitmapClickListener turns into a
                // saveBitmap code: fav_layout with 0 gives 1, lock_layout with 1 gives 2, and
                // home_layout with 2 gives 3.
                homeScreenLayout!!.setOnClickListener(
                    SaveBitmapClickListener(
                        activity,
                        bitmapHolder,
                        dialog,
                        0
                    )
                )
                lockLayout!!.setOnClickListener(
                    SaveBitmapClickListener(
                        activity,
                        bitmapHolder,
                        dialog,
                        1
                    )
                )
                bothScreensLayout!!.setOnClickListener(
                    SaveBitmapClickListener(
                        activity,
                        bitmapHolder,
                        dialog,
                        2
                    )
                )
            }

            else -> {

                val imageUrl = Constant.getImageUrl(
                    activity.imageList[activity.binding.viewPager.currentItem].dir,
                    activity.imageList[activity.binding.viewPager.currentItem].index
                )
                // The folder is the DCIM directory name plus the app_name string, a relative path
                // passed to SaveImageTarget together with the file name.
                val folderName: String = Environment.DIRECTORY_DCIM+ "/"+activity.getString(R.string.app_name)

                // The pattern gives fourteen digits from year down to second, so saves in
                // different seconds get distinct names, while two saves in the same second produce
                // the same name.
                val timestamp = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
                val filename = timestamp.plus(".jpg")
                val onSaved = SwitchLambda(18, activity)
                Glide.with(activity as Context)
                    .asBitmap()
                    .load(imageUrl)
                    .into(SaveImageTarget(activity, filename, folderName, onSaved))
            }
        }
    }
}
