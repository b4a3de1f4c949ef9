/*
 * Tests TabFragmentPagerAdapter inside a real ViewPager and the kinds of TaggedCallback, where the
 * int kind picks the behavior. The pager test checks that a page detached when it leaves the kept
 * range is still found by its switcher tag and is reattached into the pager. The callback test
 * checks inset padding for kinds 0 and 1, which SubjectListener method dispatch calls for kinds 0
 * and 2 to 6, and isValid for a few kinds and values.
 */
package app.ui

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsCompat.Type
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UiCallbacksTest {
    @Test
    fun pagerAdapterReattachesPageItDetached() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A fixed id is needed because the fragment tags embed the pager id, as in
        // android:switcher:42:0.
        val pager = ViewPager(activity).apply { id = 42 }
        activity.setContentView(pager)
        val pages = List(4) { Fragment(android.R.layout.simple_list_item_1) }
        pager.adapter = TabFragmentPagerAdapter(activity.supportFragmentManager).apply {
            pages.forEachIndexed { i, page -> addFragment(page, "t$i") }
        }
        fun show(item: Int) { pager.setCurrentItem(item, false); shadowOf(Looper.getMainLooper()).idle() }
        show(0)
        // Jumping to 2 keeps pages 1 to 3 around it and moves page 0 past the default offscreen
        // limit of one, so page 0 is detached rather than removed.
        show(2)
        assertTrue(pages[0].isDetached)
        assertSame(pages[0], activity.supportFragmentManager.findFragmentByTag("android:switcher:42:0"))
        // Going back to 0 reattaches page 0 and detaches page 3, which is now out of range.
        show(0)
        assertFalse(pages[0].isDetached)
        assertSame(pager, pages[0].requireView().parent)
        assertTrue(pages[3].isDetached)
    }

    private fun t(kind: Int) = TaggedCallback(kind)

    @Test
    fun taggedCallbackInsetsDispatchChecks() {
        for (kind in 0..1) {
            val view = View(RuntimeEnvironment.getApplication())
            val insets = WindowInsetsCompat.Builder().setInsets(Type.statusBars(), Insets.of(0, 20, 0, 0))
                .setInsets(Type.navigationBars(), Insets.of(5, 0, 6, 30)).build()
            // Both kinds return the same insets and pad the view with the navigation bar's left,
            // right and bottom and the status bar's top: 5, 20, 6, 30.
            assertSame(insets, t(kind).onApplyWindowInsets(view, insets))
            assertEquals(listOf(5, 20, 6, 30), with(view) { listOf(paddingLeft, paddingTop, paddingRight, paddingBottom) })
        }

        val s = object : Subject {}
        val calls = mutableListOf<Any>()
        val listener = object : SubjectListener {
            override fun a(subject: Subject) { calls += "a" to subject }
            override fun b(subject: Subject) { calls += "b" to subject }
            override fun c(subject: Subject) { calls += "c" to subject }
            override fun d(subject: Subject) { calls += "d" to subject }
            override fun f(subject: Subject) { calls += "f" to subject }
        }
        // Kinds 2, 3, 4, 5, 6 and 0 call b, d, f, a, c and c, so kinds 6 and 0 both call c.
        for (kind in listOf(2, 3, 4, 5, 6, 0)) t(kind).dispatch(listener, s)
        assertEquals(listOf("b" to s, "d" to s, "f" to s, "a" to s, "c" to s, "c" to s), calls)

        // isValid accepts 0L for kind 7, 0.5 but not 0.0 for kind 28, and 1.0 for kind 25, and
        // rejects -1L for kind 24 and -2.0 for kind 6.
        assertTrue(t(7).isValid(0L) && t(28).isValid(0.5) && t(25).isValid(1.0))
        assertFalse(t(24).isValid(-1L) || t(28).isValid(0.0) || t(6).isValid(-2.0))
        // Kind 0 accepts a non-empty list and rejects an empty one.
        assertTrue(t(0).isValid(listOf(1)) && !t(0).isValid(emptyList<Any>()))
    }
}
