package androidx.appcompat.widget

/** Holds the flag that LifecycleObserverAdapter keeps true between start and stop. */
class w_2 {
    @JvmField
    var e: Boolean = false
}
