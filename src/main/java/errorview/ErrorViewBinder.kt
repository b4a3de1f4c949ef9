package errorview

import android.view.ViewGroup

/** Binds an error view in [root] to a collector of [collectors]; SwitchLambda case 3 (re)binds it to a log tag. */
class ErrorViewBinder(collectors: ErrorCollectors, root: ViewGroup) {
    val model = Model(collectors, ErrorObserver(ErrorViewController(root)))

    /** The collectors, the subscription to the bound collector or null, and the observer. */
    class Model(val collectors: ErrorCollectors, val observer: ErrorObserver) {
        var subscription: ErrorSubscription? = null
    }
}
