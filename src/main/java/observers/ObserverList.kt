package observers

/** Observers of one value, called in the order added. */
class ObserverList {
    internal val observers = ArrayList<() -> Unit>()

    fun add(observer: () -> Unit) {
        observers.add(observer)
    }
}

/** Walks the observers [list] had when the walk began, so an observer may change the list. */
class ObserverIterator(list: ObserverList) : Iterator<() -> Unit> by list.observers.toList().iterator()
