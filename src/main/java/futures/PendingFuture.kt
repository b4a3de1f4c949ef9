package futures

import androidx.concurrent.futures.AbstractResolvableFuture

/** A future not yet settled; SwitchLambda case 1 cancels it when the work behind it ends. */
class PendingFuture : AbstractResolvableFuture<Any?>()
