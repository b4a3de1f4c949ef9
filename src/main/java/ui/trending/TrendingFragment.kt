/*
 * Shows either a two-column grid of category tiles or a three-column shuffled grid of images,
 * chosen by the mode stored in its arguments. The mode and the list are both read from the
 * arguments bundle on each access rather than kept in fields. ItemClickListener calls
 * startWallpaperActivity to open the viewer with a JSON image list and a position.
 */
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

import com.galdatix.neontheme.livewallpaper.R

import com.galdatix.neontheme.livewallpaper.model.Category
import com.galdatix.neontheme.livewallpaper.ui.activity.WallpaperViewActivity

import java.util.Collections

class TrendingFragment : Fragment {
  private lateinit var binding: TrendingBinding

  // 0 shows categories, 1 shows a shuffled image grid
  private val mode: Int get() = requireArguments().getInt("mode")

  private val trendingList: List<Any> get() = requireArguments().getSerializable("list") as List<Any>

  /**
   * An ArrayList argument selects mode 1, and any other List selects mode 0, mirroring
   * TrendingAdapter's overloads. Both are kept in the arguments, so the fragment the system
   * re-creates through the empty constructor shows the same grid.
   */
  public constructor(list: ArrayList<Any>) : super() {
    arguments = bundleOf("mode" to 1, "list" to list)
  }

  public constructor(list: List<Any>) : super() {
    // A plain List is copied into an ArrayList, which is Serializable, before it goes into the
    // bundle.
    arguments = bundleOf("mode" to 0, "list" to ArrayList(list))
  }

  public constructor() : super()

  public override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = TrendingBinding.inflate(layoutInflater)
    binding.loading.visibility = View.GONE
    when (mode) {
      0 -> {
        binding.recyclerView.layoutManager = GridLayoutManager(requireActivity(), 2)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = TrendingAdapter(this, trendingList)
      }
      else -> {
        val list = trendingList as ArrayList<Any>
        // The list is shuffled before binding, so the image order differs from the argument order
        // and may change each time the view is created.
        Collections.shuffle(list)
        binding.recyclerView.setHasFixedSize(true)
        val size = list.size
        // The item view cache is sized to the whole list, so views scrolled off screen are kept
        // instead of being rebound.
        binding.recyclerView.setItemViewCacheSize(size)
        binding.recyclerView.layoutManager = GridLayoutManager(requireActivity(), 3)
        binding.recyclerView.adapter = TrendingAdapter(this, list)
      }
    }
    return binding.root
  }

  public fun startWallpaperActivity(position: Int, images: String) {
    val intent = Intent(requireActivity(), WallpaperViewActivity::class.java)
    intent.putExtra("LIST", images)
    intent.putExtra("POS", position)
    startActivity(intent)
  }

  public fun showWallpaperFragment(category: Category) {
    val transaction = requireActivity().supportFragmentManager.beginTransaction()
    // The category fragment is added on top of this one rather than replacing it, and the back
    // stack entry lets Back remove it again.
    transaction.add(R.id.fragment_container, WallpaperFragment(category), "WallpaperFragment")
    transaction.addToBackStack(null)
    transaction.commit()
  }
}
