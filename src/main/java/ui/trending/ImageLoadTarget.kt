package ui.trending

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.target.DrawableImageViewTarget

/** Puts a loaded image into the holder's image: kind 0 a category cell, any other an image cell. */
class ImageLoadTarget(holder: RecyclerView.ViewHolder, kind: Int) : DrawableImageViewTarget(
    if (kind == 0) (holder as CategoryHolder).binding.image else (holder as ImageHolder).binding.image
)
