package errorview

import android.view.ViewGroup

/** Binds an error view in [root] to a collector of [collectors]; SwitchLambda case 3 (re)binds it to a log tag. */
class ErrorViewBinder(collectors: ErrorCollectors, root: ViewGroup) {
    val model = Model(collectors, ErrorObserver(ErrorViewController(root)))

    /** [a] the collectors, [e] the subscription to the bound collector or null, [f] the observer. */
    class Model(val a: ErrorCollectors, val f: ErrorObserver) {
        var e: ErrorSubscription? = null
    }
}
