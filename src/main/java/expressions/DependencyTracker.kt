package expressions

import observers.ObserverList

/** What depends on each variable, the cached values, and the observers of each value. */
class DependencyTracker {
    /** Variable name to the names whose values depend on it. */
    val dependencies = HashMap<String, MutableSet<String>>()
    val cache = HashMap<String, Any?>()
    val observers = HashMap<String, ObserverList>()
}
