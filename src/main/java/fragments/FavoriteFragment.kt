/*
 * Shows the saved favourites in a three-column grid. The view is built once in onCreateView with
 * the spinner hidden. Each onResume rereads every row of the favorites table into ImageModel
 * objects and gives the list a fresh TrendingAdapter, so changes made elsewhere show when the page
 * returns.
 */
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import app.core.TrendingBinding
import com.galdatix.neontheme.livewallpaper.model.ImageModel
import database.DbHelper
import ui.trending.TrendingAdapter

/** The favourite wallpapers in a grid, read again whenever the page comes back into view. */
class FavoriteFragment : Fragment() {
    private lateinit var binding: TrendingBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TrendingBinding.inflate(layoutInflater)
        binding.loading.visibility = View.GONE
        binding.recyclerView.layoutManager = GridLayoutManager(requireActivity(), 3)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        val favorites = ArrayList<Any>()
        // use closes the helper and the cursor after the read; the columns are read by position, 0
        // as dir and 1 as index.
        DbHelper(requireContext()).use { db ->
            db.readableDatabase.query(db.tableName, arrayOf(db.dirColumn, db.indexColumn), null, null, null, null, null)
                .use { while (it.moveToNext()) favorites.add(ImageModel(it.getString(0), it.getInt(1))) }
        }
        binding.recyclerView.adapter = TrendingAdapter(this, favorites)
    }
}
