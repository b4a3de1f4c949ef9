/*
 * Binds one of four grids chosen by the constructor that built the adapter, which records the
 * choice in viewType. items holds a List, an ArrayList or a single Category, and every method
 * casts it back according to viewType. Each holder keeps a reference to this adapter, and
 * onBindViewHolder reads items and host through that holder. It then loads the URL from
 * Constant.getImageUrl with Glide and wires a click listener that either opens a category or
 * passes the tap to ItemClickListener.
 */
package ui.trending

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.galdatix.neontheme.livewallpaper.R
import com.galdatix.neontheme.livewallpaper.model.Category
import com.galdatix.neontheme.livewallpaper.model.ImageModel
import com.galdatix.neontheme.livewallpaper.utils.Constant

import app.ui.ViewClickListener

import databinding.CategoryBinding
import imagebinding.ItemImageBinding
import fragments.FavoriteFragment

class TrendingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
  // which list this adapter shows: 0 categories, 1 favorites, 2 trending images, 3 one category's images
  val viewType: Int
  val host: Fragment
  val items: Any

  /**
   * Kotlin picks the most specific overload, so a TrendingFragment passing a value typed as
   * ArrayList reaches the viewType 2 constructor, and only a value typed as a plain List reaches
   * this one.
   */
  constructor(host: TrendingFragment, list: List<Any>) : super() {
    this.viewType = 0
    this.host = host
    items = list
  }

  constructor(host: FavoriteFragment, list: ArrayList<Any>) : super() {
    this.viewType = 1
    this.host = host
    items = list
  }

  constructor(host: TrendingFragment, list: ArrayList<Any>) : super() {
    this.viewType = 2
    this.host = host
    items = list
  }

  constructor(host: WallpaperFragment, category: Category) : super() {
    this.viewType = 3
    this.host = host
    items = category
  }

  /**
   * For a single category the count comes from the Category rather than from a list, and a null
   * count throws at the !! assertion.
   */
  public override fun getItemCount(): Int {
    return when (viewType) {
      0 -> (items as List<*>).size
      1 -> (items as ArrayList<*>).size
      2 -> (items as ArrayList<*>).size
      else -> (items as Category).count!!
    }
  }

  public override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
    when (viewType) {
      0 -> {
        val categoryHolder = viewHolder as CategoryHolder
        val adapter = categoryHolder.adapter
        val category = (adapter.items as List<*>)[position] as Category
        val trendingFragment = adapter.host as TrendingFragment
        val activity = trendingFragment.requireActivity()
        // Category and favorite tiles cache every Glide resource on disk and load into an
        // ImageLoadTarget built from the holder and a kind, rather than straight into the
        // ImageView.
        val builder = Glide.with(activity).asDrawable().load(
          Constant.getImageUrl(
            category.dir,
            category.index
          )
        ).centerCrop().apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
        builder.into(ImageLoadTarget(categoryHolder, 0))
        val categoryBinding = categoryHolder.binding
        categoryBinding.title.text = category.name
        val viewClickListener =
          ViewClickListener(trendingFragment, 2, category)
        categoryBinding.image.setOnClickListener(viewClickListener)
      }
      1 -> {
        val itemHolder = viewHolder as FavoriteHolder
        val adapter = itemHolder.adapter
        val favorite = (adapter.items as ArrayList<*>)[position] as ImageModel
        val fragment = adapter.host as FavoriteFragment
        val activity = fragment.requireActivity()
        val builder = Glide.with(activity).asDrawable().load(
          Constant.getImageUrl(
            favorite.dir,
            favorite.index
          )
        ).centerCrop().apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
        builder.into(ImageLoadTarget(itemHolder, 1))
        val itemBinding = itemHolder.binding
        // ItemClickListener kinds are viewType minus one: favorites use 0, trending images 1 and a
        // category's images 2, matching the host casts in its branches.
        itemBinding.image.setOnClickListener(ItemClickListener(adapter, fragment, position, 0))
      }
      2 -> {
        val itemHolder = viewHolder as TrendingHolder
        val adapter = itemHolder.adapter
        val image = (adapter.items as ArrayList<*>)[position] as ImageModel
        val fragment = adapter.host as TrendingFragment
        val activity = fragment.requireActivity()
        val requestManager = Glide.with(activity)
        val path = Constant.getImageUrl(
          image.dir,
          image.index
        )
        // a Drawable request built straight from the manager
        val builder = requestManager.asDrawable()
          .load(path).centerCrop()
        val trendingItemBinding = itemHolder.binding
        builder.into(trendingItemBinding.image)
        trendingItemBinding.image.setOnClickListener(ItemClickListener(adapter, fragment, position, 1))
      }
      else -> {
        val wallpaperHolder = viewHolder as WallpaperHolder
        val adapter = wallpaperHolder.adapter
        val activity = (adapter.host as WallpaperFragment).requireActivity()
        val requestManager = Glide.with(activity)
        // A category's images have consecutive indices starting at the category's index, so
        // position 4 of a category starting at 20 loads index 24. A null index stays null here
        // rather than defaulting to 0.
        val path = Constant.getImageUrl(
          (adapter.items as Category).dir,
          ((adapter.items as Category).index)?.plus(position)
        )
        // a Drawable request built straight from the manager
        val builder = requestManager.asDrawable()
          .load(path).centerCrop()
        val wallpaperItemBinding = wallpaperHolder.binding
        builder.into(wallpaperItemBinding.image)
        val fragment = adapter.host as WallpaperFragment
        wallpaperItemBinding.image.setOnClickListener(ItemClickListener(adapter, fragment, position, 2))
      }
    }
  }

  /**
   * The viewType parameter is not consulted, because every holder follows this adapter's own
   * viewType and each adapter shows only one kind of row.
   */
  public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    when (this.viewType) {
      0 -> {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_category, parent, false)
        // missingId tracks which child lookup is in progress, so the exception names the first of
        // category_image and category_title that the inflated layout lacks.
        var missingId = R.id.category_image
        val image = ViewBindings.findChildViewById<ImageView>(view, R.id.category_image)
        if (image != null) {
          missingId = R.id.category_title
          val title = ViewBindings.findChildViewById<TextView>(view, R.id.category_title)
          if (title != null) {
            return CategoryHolder(this, CategoryBinding(view as CardView, image, title))
          }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
      }
      1 -> {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemImageBinding.inflate(inflater, parent)
        return FavoriteHolder(this, binding)
      }
      2 -> {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemImageBinding.inflate(inflater, parent)
        return TrendingHolder(this, binding)
      }
      else -> {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemImageBinding.inflate(inflater, parent)
        return WallpaperHolder(this, binding)
      }
    }
  }
}
