package registry

import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.Future

/** Jobs registered per lifecycle owner, so they can be cancelled when the owner is destroyed. */
class ObserverRegistry {
    val lock = Any()
    val jobsByOwner = HashMap<LifecycleOwner, MutableList<Job>>() // owner -> its jobs
    val activeJobs: MutableSet<Job> = HashSet() // registered jobs not yet cancelled

    fun register(owner: LifecycleOwner, future: Future<*>): Job = synchronized(lock) {
        Job(future).also {
            jobsByOwner.getOrPut(owner) { ArrayList() }.add(it)
            activeJobs.add(it)
        }
    }

    class Job(private val future: Future<*>) {
        val lock = Any()

        fun cancel(mayInterrupt: Boolean): Boolean = future.cancel(mayInterrupt)
    }
}
