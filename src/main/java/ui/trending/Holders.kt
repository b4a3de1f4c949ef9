/*
 * ViewHolders for TrendingAdapter's grids, each keeping its binding and the adapter. The three
 * image subclasses add nothing, so the holder type alone tells which list a cell belongs to.
 */
package ui.trending

import androidx.recyclerview.widget.RecyclerView
import databinding.CategoryBinding
import imagebinding.ItemImageBinding

/**
 * Holds a category cell; its root CardView is the item view.
 */
class CategoryHolder(val adapter: TrendingAdapter, val binding: CategoryBinding) : RecyclerView.ViewHolder(binding.root)

/** A cell of an image grid; one subclass per list TrendingAdapter shows. */
open class ImageHolder(val adapter: TrendingAdapter, val binding: ItemImageBinding) : RecyclerView.ViewHolder(binding.root)

class FavoriteHolder(adapter: TrendingAdapter, binding: ItemImageBinding) : ImageHolder(adapter, binding)

class TrendingHolder(adapter: TrendingAdapter, binding: ItemImageBinding) : ImageHolder(adapter, binding)

class WallpaperHolder(adapter: TrendingAdapter, binding: ItemImageBinding) : ImageHolder(adapter, binding)
