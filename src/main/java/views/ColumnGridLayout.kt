package views

import android.content.Context
import android.widget.GridLayout

/** A grid whose column count SwitchLambda case 24 sets; Int.MIN_VALUE leaves it undefined. */
class ColumnGridLayout(context: Context) : GridLayout(context)
