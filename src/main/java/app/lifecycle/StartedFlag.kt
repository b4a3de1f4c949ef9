package app.lifecycle

/** Holds the flag that LifecycleObserverAdapter keeps true between start and stop. */
class StartedFlag {
    @JvmField
    var isStarted: Boolean = false
}
