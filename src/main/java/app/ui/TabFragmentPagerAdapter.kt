/*
 * Pager adapter that shows fragments registered through addFragment, each with its own title. The
 * adds, attaches and detaches the pager asks for between startUpdate and finishUpdate are gathered
 * into one fragment transaction, which finishUpdate commits at once. Fragments are tagged by
 * container id and position, so an existing one is reattached instead of added again. Only the
 * primary page gets menu visibility and a visible user hint, and no state is saved.
 */
package app.ui

import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.PagerAdapter

class TabFragmentPagerAdapter(private val fragmentManager: FragmentManager) : PagerAdapter() {
    /**
     * Set while finishUpdate commits, so a nested finishUpdate call skips the commit.
     */
    private var isFinishingUpdate: Boolean = false
    private var currentTransaction: FragmentTransaction? = null
    private var currentPrimaryItem: Fragment? = null
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    override fun startUpdate(container: ViewGroup) {
        if (container.id == View.NO_ID) {
            throw IllegalStateException("ViewPager with adapter $this requires a view id")
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The transaction is opened lazily and shared with destroyItem until finishUpdate commits
        // it.
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction()
        }

        // Item ids equal positions, so tags depend only on the container id and the page index.
        fun itemId(position: Int): Long = position.toLong()

        val itemId = itemId(position)

        // Do we already have this fragment?
        val name = makeFragmentName(container.id, itemId)
        var fragment = fragmentManager.findFragmentByTag(name)
        if (fragment != null) {
            currentTransaction!!.attach(fragment)
        } else {
            // Indexing fragments needs the position to be below the number of added fragments, or
            // this throws.
            fragment = fragments[position]
            currentTransaction!!.add(container.id, fragment, makeFragmentName(container.id, itemId))

        }
        // Newly supplied pages start hidden; setPrimaryItem later turns the menu and user hint on
        // for the current page only.
        if (fragment !== currentPrimaryItem) {
            fragment.setMenuVisibility(false)
            fragment.userVisibleHint = false
        }
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val fragment = obj as Fragment
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction()
        }
        // Detaching keeps the fragment in the manager under its tag, so instantiateItem can find
        // it and reattach it later.
        currentTransaction!!.detach(fragment)
        if (fragment == currentPrimaryItem) {
            currentPrimaryItem = null
        }
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        val fragment = item as Fragment
        if (fragment !== currentPrimaryItem) {
            currentPrimaryItem?.setMenuVisibility(false)
            currentPrimaryItem?.userVisibleHint = false
            fragment.setMenuVisibility(true)
            fragment.userVisibleHint = true
            currentPrimaryItem = fragment

        }
    }

    override fun finishUpdate(container: ViewGroup) {
        if (currentTransaction != null) {
            if (!isFinishingUpdate) {
                try {
                    isFinishingUpdate = true
                    // Commits synchronously and does not throw if the activity's state has already
                    // been saved.
                    currentTransaction!!.commitNowAllowingStateLoss()
                } finally {
                    isFinishingUpdate = false
                }
            }
            currentTransaction = null
        }
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return (`object` as Fragment).view === view
    }

    override fun saveState(): Parcelable? {
        return null
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        // Do Nothing
    }

    override fun getCount(): Int {
        return fragments.size
    }

    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    /**
     * Example: container id 7 and item id 2 give the tag android:switcher:7:2.
     */
    private fun makeFragmentName(viewId: Int, id: Long): String {
        return "android:switcher:$viewId:$id"
    }
}
