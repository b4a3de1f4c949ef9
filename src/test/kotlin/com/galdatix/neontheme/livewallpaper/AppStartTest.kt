/*
 * Launches the main screen through the AppTest base and prints what it shows before checking it:
 * three tabs, three categories from the server data and fifteen trending images. The trending list
 * holds five distinct picks from each category, each inside that category's index range. A second
 * test pins numeric resource ids to fixed values, so any resource change that renumbers them fails
 * there.
 */
package com.galdatix.neontheme.livewallpaper

import com.galdatix.neontheme.livewallpaper.model.ImageModel
import com.galdatix.neontheme.livewallpaper.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The README's start: from the launcher to the loaded main screen, printed as a user sees it. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppTest() {

    @Test
    fun splashOpensMainScreenWithTabsFromTheServer() {
        val main = launchMain()
        val tabs = main.binding.tabLayout
        val titles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
        // The printed lines only serve to read the test output; the asserts below decide the
        // result.
        println("Tabs: " + titles.joinToString(" | "))
        println("Categories: " + main.categories.joinToString { "${it.name} (${it.count} images from ${it.index})" })
        println("Trending images: " + main.imageList.size)

        assertEquals(listOf("Trending", "Categories", "Favorite"), titles)
        assertEquals(listOf("Neon City", "Neon Animals", "Abstract Glow"), main.categories.map { it.name })
        assertEquals(15, main.imageList.size)
        // five different random picks per category, each inside that category's range
        for (category in main.categories) {
            // Picks are matched to a category by dir, and the range checked is index up to but not
            // including index plus count.
            val picks = main.imageList.map { it as ImageModel }.filter { it.dir == category.dir }.map { it.index!! }
            assertEquals(5, picks.toSet().size)
            assertTrue(picks.all { it >= category.index!! && it < category.index!! + category.count!! })
        }
        // The interstitial ad is expected to be loaded by the time launchMain returns.
        assertNotNull(MainActivity.interstitialAd)
    }

    @Test
    fun numericResourceIdsKeepTheirValues() {
        // The ids are compared as literal values, so they fail as soon as resources are
        // renumbered.
        assertEquals(2131492895, R.layout.activity_wallpaper_view)
        assertEquals(2131492929, R.layout.item_category)
        assertEquals(
            listOf(2131296597, 2131296507, 2131296354, 2131296366, 2131296541, 2131296542, 2131296543, 2131296546,
                2131296876, 2131296890, 2131296547, 2131296874),
            listOf(R.id.main, R.id.fragment_container, R.id.ad_container, R.id.top_bar, R.id.back, R.id.download,
                R.id.favorite, R.id.share, R.id.set_wallpaper, R.id.view_pager, R.id.category_image, R.id.category_title)
        )
        assertEquals(
            listOf(2131165371, 2131165372, 2131165356, 2131165564, 2131165565),
            listOf(R.drawable.ic_unfavorite, R.drawable.ic_favorite, R.drawable.badge_neutral, R.drawable.badge_warning,
                R.drawable.badge_error)
        )
        assertEquals(2131100592, R.dimen.badge_elevation)
    }
}
