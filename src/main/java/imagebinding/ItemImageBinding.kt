package imagebinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.galdatix.neontheme.livewallpaper.R

/** One image cell of a wallpaper grid; the image is the whole cell. */
class ItemImageBinding private constructor(val image: ImageView) {
    val root: ImageView get() = image

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup) =
            ItemImageBinding(inflater.inflate(R.layout.item_image, parent, false) as ImageView)
    }
}
