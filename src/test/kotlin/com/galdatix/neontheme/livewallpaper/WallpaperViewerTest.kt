/*
 * Robolectric tests of WallpaperViewActivity, each opened the way the grids open it: the image
 * list as Gson JSON under "LIST" and the start position under "POS". AppTest runs the wallpaper
 * server for every test and destroys each started activity afterwards. Favourites go through
 * DbHelper rows, so a test can save one before or after the viewer opens. Share, download and the
 * wallpaper sheet finish in the background, so those tests wait with idleUntil before checking the
 * chooser, toasts, MediaStore or WallpaperManager.
 */
package com.galdatix.neontheme.livewallpaper

import android.app.WallpaperManager
import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galdatix.neontheme.livewallpaper.model.ImageModel
import com.galdatix.neontheme.livewallpaper.ui.activity.WallpaperViewActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWallpaperManager
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WallpaperViewerTest : AppTest() {
    /**
     * Pager positions follow list order: 0 is (city, 1), 1 is (city, 2) and 2 is (animals, 9),
     * which the favourite checks below depend on.
     */
    private val images = listOf(ImageModel("city", 1, 8), ImageModel("city", 2, 8), ImageModel("animals", 9, 6))

    /** The viewer as the grids open it. */
    private fun open(position: Int): WallpaperViewActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, WallpaperViewActivity::class.java).putExtra("LIST", Gson().toJson(images)).putExtra("POS", position)
        return start(Robolectric.buildActivity(WallpaperViewActivity::class.java, intent))
    }

    /**
     * Reads the resource id the favourite button's drawable was created from, so tests compare ids
     * instead of pixels.
     */
    private fun heart(viewer: WallpaperViewActivity) = shadowOf(viewer.binding.favoriteButton.drawable).createdFromResId

    @Test
    fun opensAtPosWithThatPagesHeartAndFollowsSwipes() {
        // Saved before opening, so the viewer already finds the favourite when it first shows page
        // 2.
        saveFavorite("animals", 9)
        val viewer = open(2)
        assertEquals(3, viewer.binding.viewPager.adapter!!.count)
        assertEquals(2, viewer.binding.viewPager.currentItem)
        assertEquals(2131165372, heart(viewer))
        // Moving to page 0, whose (city, 1) has no saved favourite, must change the heart without
        // any click.
        viewer.binding.viewPager.currentItem = 0
        assertEquals(2131165371, heart(viewer))
    }

    @Test
    fun heartAddsThenRemovesTheFavouriteOfThatCategoryOnly() {
        val viewer = open(1)
        saveFavorite("animals", 2)
        viewer.binding.favoriteButton.performClick()
        assertTrue(viewer.dbHelper.isFavorite("city", "2"))
        assertEquals(R.drawable.ic_favorite, heart(viewer))
        viewer.binding.favoriteButton.performClick()
        assertFalse(viewer.dbHelper.isFavorite("city", "2"))
        assertEquals(R.drawable.ic_unfavorite, heart(viewer))
        assertTrue(viewer.dbHelper.isFavorite("animals", "2"))
    }

    @Test
    fun aTapOnTheHeartsWordReachesTheHeart() {
        val viewer = open(1)
        // Expects the label to be the second child of the heart's parent.
        val word = (viewer.binding.favoriteButton.parent as ViewGroup).getChildAt(1) as TextView
        assertEquals("Favorite", word.text)
        // The touch goes through the decor view at the label's centre in window coordinates, so
        // whichever view handles touches there gets it, not the label's own click.
        val at = IntArray(2).also { word.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            viewer.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + word.width / 2f, at[1] + word.height / 2f, 0))
        }
        // Runs the click the view posts on ACTION_UP.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(viewer.dbHelper.isFavorite("city", "2"))
    }

    @Test
    fun shareWritesTheImageAndOffersItThroughTheFileProvider() {
        val viewer = open(0)
        viewer.binding.share.performClick()
        // Share writes the image in the background, so wait until an activity start is recorded.
        idleUntil { shadowOf(viewer).peekNextStartedActivity() != null }
        val chooser = shadowOf(viewer).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
        // The authority and cache path come from the FileProvider setup; the file name is fixed,
        // so each share overwrites it.
        assertEquals("content://com.galdatix.neontheme.livewallpaper/cache/IMG_Share.jpg", uri.toString())
        assertTrue(File(viewer.cacheDir, "IMG_Share.jpg").length() > 0)
    }

    @Test
    fun setWallpaperSheetSetsHomeLockOrBoth() {
        val both = WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK
        // Each sheet option is paired with the wallpaper flags it must set.
        for ((option, flags) in listOf(R.id.fav_layout to WallpaperManager.FLAG_SYSTEM, R.id.lock_layout to WallpaperManager.FLAG_LOCK, R.id.home_layout to both)) {
            // Clears the bitmaps the previous option set, so each pass checks only its own flags.
            ShadowWallpaperManager.reset()
            val viewer = open(0)
            viewer.binding.setWallpaper.performClick()
            val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
            val options = sheet.findViewById<View>(R.id.ll_progress)!!
            assertEquals(View.GONE, options.visibility)
            // Only on the first pass: a tap before the bitmap has loaded shows an error toast and
            // closes nothing, so the sheet is opened again.
            if (option == R.id.fav_layout) {
                // before the bitmap is there, a tap only reports the problem
                sheet.findViewById<View>(option)!!.performClick()
                assertTrue(ShadowToast.getTextOfLatestToast().startsWith("There is some problem"))
                viewer.binding.setWallpaper.performClick()
            }
            val shown = ShadowDialog.getLatestDialog() as BottomSheetDialog
            // ll_progress turns visible only once the bitmap is ready.
            idleUntil { shown.findViewById<View>(R.id.ll_progress)!!.visibility == View.VISIBLE }
            shown.findViewById<View>(option)!!.performClick()
            assertFalse(shown.isShowing)
            assertEquals("Set Wallpaper Successfully", ShadowToast.getTextOfLatestToast())
            val wallpapers = shadowOf(WallpaperManager.getInstance(viewer))
            for (flag in listOf(WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK)) {
                // A bitmap must exist exactly for the expected flags; for FLAG_LOCK alone, the
                // system bitmap stays null and the lock bitmap is set.
                assertEquals(flags and flag != 0, wallpapers.getBitmap(flag) != null)
            }
        }
        val viewer = open(0)
        viewer.binding.setWallpaper.performClick()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        // A tap on cardView dismisses the sheet without setting anything.
        sheet.findViewById<View>(R.id.cardView)!!.performClick()
        assertFalse(sheet.isShowing)
    }

    @Test
    fun downloadSavesAJpegUnderDcim() {
        val viewer = open(0)
        viewer.binding.download.performClick()
        // The download runs in the background; the first toast marks its end.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Image saved successfully", ShadowToast.getTextOfLatestToast())
        val media = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val columns = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.RELATIVE_PATH)
        viewer.contentResolver.query(media, columns, null, null, null)!!.use {
            assertTrue(it.moveToNext())
            // The display name is 14 digits and then .jpg.
            assertTrue(it.getString(1).matches(Regex("\\d{14}\\.jpg")))
            // The relative path may come back with a trailing slash.
            assertEquals("DCIM/Neon Theme", it.getString(2).trimEnd('/'))
            val jpeg = viewer.contentResolver.openInputStream(ContentUris.withAppendedId(media, it.getLong(0)))!!.readBytes()
            // A JPEG stream starts with the byte 0xFF of its start-of-image marker.
            assertEquals(0xFF.toByte(), jpeg[0])
        }
    }

    @Test
    fun backFinishesWithTheSlideAnimation() {
        val viewer = open(0)
        viewer.binding.back.performClick()
        assertTrue(viewer.isFinishing)
        // Back must both finish the viewer and queue the slide-in animation as the enter
        // transition.
        assertEquals(R.anim.move_left_in_activity, shadowOf(viewer).pendingTransitionEnterAnimationResourceId)
    }
}
