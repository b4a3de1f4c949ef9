package databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView

/** The views of one category cell (layout 2131492929). */
class CategoryBinding(val root: CardView, val image: ImageView, val title: TextView)
