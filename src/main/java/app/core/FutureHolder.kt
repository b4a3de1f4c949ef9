package app.core

import androidx.concurrent.futures.ResolvableFuture

/** Holds the future that SwitchLambda case 0 settles when the work behind it ends. */
class FutureHolder {
    val future: ResolvableFuture<Any?> = ResolvableFuture.create()
}
