package storage

import java.io.File
import java.util.concurrent.atomic.AtomicReference

/** A store kept in [file]; a file has at most one active store, registered in [activePaths]. */
class FileStore(private val file: File) {
    val state = StoreState()

    init {
        synchronized(lock) {
            check(activePaths.add(file.absolutePath)) { "There is already an active store for $file" }
        }
    }

    fun file(): File = file

    companion object {
        val lock = Any()
        val activePaths = HashSet<String>()
    }
}

/** The current state of a store, null until one is set. */
class StoreState {
    private val ref = AtomicReference<Any?>()
    val value: Any? get() = ref.get()

    /** Sets [new] unconditionally when [expected] is null, else only while the value is [expected]. */
    fun updateState(expected: Any?, new: Any): Boolean =
        if (expected == null) {
            ref.set(new)
            true
        } else {
            ref.compareAndSet(expected, new)
        }
}
