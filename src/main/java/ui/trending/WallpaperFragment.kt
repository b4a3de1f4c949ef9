package ui.trending

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import app.core.TrendingBinding
import com.galdatix.neontheme.livewallpaper.model.Category
import com.galdatix.neontheme.livewallpaper.model.ImageModel
import com.galdatix.neontheme.livewallpaper.ui.activity.WallpaperViewActivity

/**
 * One category's wallpapers in a grid, shown over the tabs. The category is kept in the arguments,
 * so the fragment the system re-creates through the empty constructor shows it again.
 */
class WallpaperFragment() : Fragment() {
    private val category: Category get() = requireArguments().getSerializable("category") as Category

    constructor(category: Category) : this() {
        arguments = bundleOf("category" to category)
    }

    /** The images handed to the viewer; ItemClickListener fills it from the category. */
    val images = ArrayList<ImageModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = TrendingBinding.inflate(layoutInflater)
        binding.loading.visibility = View.GONE
        binding.recyclerView.layoutManager = GridLayoutManager(requireActivity(), 3)
        binding.recyclerView.adapter = TrendingAdapter(this, category)
        return binding.root
    }
}

/**
 * Opens the viewer on [images] (the JSON of the whole list) at [position]: the favourites and category
 * grids use this; TrendingFragment has the same as a member.
 */
fun Fragment.startWallpaperActivity(position: Int, images: String) {
    val intent = Intent(requireActivity(), WallpaperViewActivity::class.java)
    intent.putExtra("LIST", images)
    intent.putExtra("POS", position)
    startActivity(intent)
}
