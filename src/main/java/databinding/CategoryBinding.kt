package databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView

/** The views of one category cell (R.layout.item_category). */
class CategoryBinding(val root: CardView, val image: ImageView, val title: TextView)
