package storage

/** The state of a store that ended with [throwable]. */
data class FinalState(val throwable: Throwable)
