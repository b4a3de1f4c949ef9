/*
 * Tests the three tabs of the main screen and the viewer they open: the trending grid, the
 * categories grid with a category page over the tabs, and the favorites. Each test starts from a
 * launched main screen with the policy dialog dismissed. tab switches the pager and idles until
 * the page's RecyclerView has bound its first cell, and openedViewer reads the started viewer's
 * intent, whose LIST extra is the image list as Gson JSON and POS the tapped position.
 * Constant.adCountdown and Constant.isAdShown are static state that tests set before taps to steer
 * when the interstitial shows.
 */
package com.galdatix.neontheme.livewallpaper

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galdatix.neontheme.livewallpaper.model.ImageModel
import com.galdatix.neontheme.livewallpaper.ui.activity.MainActivity
import com.galdatix.neontheme.livewallpaper.ui.activity.WallpaperViewActivity
import com.galdatix.neontheme.livewallpaper.utils.Constant
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ui.trending.CategoryHolder
import ui.trending.TrendingAdapter

@RunWith(RobolectricTestRunner::class)
class TabsTest : AppTest() {
    private lateinit var main: MainActivity

    @Before
    fun openMain() {
        main = launchMain()
        // The latest dialog here is the privacy policy shown on launch.
        ShadowDialog.getLatestDialog().dismiss()
    }

    /** The grid of tab page [position], shown and laid out. */
    private fun tab(position: Int): RecyclerView {
        main.binding.viewPager.currentItem = position
        // The pager adapter tags its fragments with the pager id and position, so the page can be
        // found by tag.
        val tag = "android:switcher:${main.binding.viewPager.id}:$position"
        var grid: RecyclerView? = null
        // The fragment and its view only appear after the looper runs, so idleUntil polls until
        // cell 0 exists.
        idleUntil {
            grid = main.supportFragmentManager.findFragmentByTag(tag)?.view?.findViewById(R.id.recyclerView)
            grid?.findViewHolderForAdapterPosition(0) != null
        }
        return grid!!
    }

    /** The category page open over the tabs, laid out. */
    private fun categoryPage(): RecyclerView {
        var page: RecyclerView? = null
        idleUntil {
            page = main.supportFragmentManager.findFragmentByTag("WallpaperFragment")?.view?.findViewById(R.id.recyclerView)
            // Waiting for cell 2 makes sure the cell that the test taps is bound.
            page?.findViewHolderForAdapterPosition(2) != null
        }
        return page!!
    }

    private fun tap(grid: RecyclerView, position: Int) = grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    /** The viewer opened last: its list and position. */
    private fun openedViewer(): Pair<List<ImageModel>, Int> {
        val intent: Intent = shadowOf(main).nextStartedActivity
        assertEquals(WallpaperViewActivity::class.java.name, intent.component!!.className)
        // POS falls back to -1, so a missing extra fails the compare.
        return Gson().fromJson(intent.getStringExtra("LIST"), Array<ImageModel>::class.java).toList() to intent.getIntExtra("POS", -1)
    }

    @Test
    fun trendingTapOpensViewerAndInterstitialComesEveryFewTaps() {
        val grid = tab(0)
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        assertEquals(15, grid.adapter!!.itemCount)
        // With a countdown of 1, a tap only lowers it to 0 and opens the viewer.
        Constant.adCountdown = 1
        tap(grid, 2)
        assertEquals(main.imageList to 2, openedViewer())
        assertEquals(0, Constant.adCountdown)

        Constant.isAdShown = false
        // At 0 the tap shows the interstitial and resets the countdown to AD_INTERVAL.
        tap(grid, 4)
        assertTrue(Constant.isAdShown)
        assertEquals(main.imageList to 4, openedViewer())
        assertEquals(Constant.AD_INTERVAL, Constant.adCountdown)

        Constant.adCountdown = 0
        // With no interstitial loaded, a countdown of 0 stays 0 and the viewer still opens.
        MainActivity.interstitialAd = null
        tap(grid, 1)
        assertEquals(main.imageList to 1, openedViewer())
        assertEquals(0, Constant.adCountdown)
    }

    @Test
    fun categoryOpensItsPageOverTheTabsAndBackReturnsAfterTheScreenTurns() {
        val grid = tab(1)
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        val cell = grid.findViewHolderForAdapterPosition(1) as CategoryHolder
        assertEquals("Neon Animals", cell.binding.title.text.toString())
        Constant.adCountdown = 0
        // Opening a category resets the countdown from 0 to AD_INTERVAL, as a tap in trending does
        // when an ad is due.
        cell.binding.image.performClick()
        assertEquals(Constant.AD_INTERVAL, Constant.adCountdown)

        categoryPage()
        val trending = main.imageList.toList()
        // After the activity is recreated, the trending items must come back as the same set and
        // the category page must still be open.
        main = recreate(main)
        assertEquals(trending.toSet(), ((tab(0).adapter as TrendingAdapter).items as List<*>).toSet())
        assertEquals(3, tab(1).adapter!!.itemCount)
        val page = categoryPage()
        assertEquals(6, page.adapter!!.itemCount)
        tap(page, 2)
        val (list, position) = openedViewer()
        // The viewer gets all six images of the category, indices 9 to 14, not the trending picks,
        // and opens at the tapped position.
        assertEquals((9..14).map { ImageModel("animals", it, 6) }, list)
        assertEquals(2, position)

        // Back with the category page open only closes the page and shows no exit dialog.
        main.onBackPressed()
        idleUntil { main.supportFragmentManager.findFragmentByTag("WallpaperFragment") == null }
        assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
    }

    @Test
    fun favoritesTabShowsSavedWallpapersFreshEachTime() {
        saveFavorite("city", 3)
        saveFavorite("abstract", 20)
        var grid = tab(2)
        assertEquals(2, grid.adapter!!.itemCount)
        // A countdown of 3 keeps this tap clear of the ad, so the intent checked is the viewer's.
        Constant.adCountdown = 3
        tap(grid, 1)
        // Favorites reach the viewer in the order they were saved.
        assertEquals(listOf(ImageModel("city", 3), ImageModel("abstract", 20)) to 1, openedViewer())

        saveFavorite("animals", 10)
        // Leaving the favorites tab and coming back shows the favorite saved in between, so the
        // tab reloads its list.
        tab(0)
        grid = tab(2)
        assertEquals(3, grid.adapter!!.itemCount)
    }
}
