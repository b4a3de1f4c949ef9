package tasks

import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicBoolean

/** A task's hold on the one permit of [permits] it acquired; [release] gives it back once. */
class TaskHandle(private val permits: Semaphore) {
    private val released = AtomicBoolean()

    fun release() {
        if (released.compareAndSet(false, true)) permits.release()
    }
}
