/*
 * Routes lifecycle events to one of two targets chosen by kind. Kind 0 keeps a StartedFlag's
 * isStarted true between ON_START and ON_STOP. Any other kind responds to an owner's ON_DESTROY by
 * cancelling every job the ObserverRegistry lists for that owner and then forgetting those jobs.
 */
package app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import registry.ObserverRegistry

class LifecycleObserverAdapter(private val kind: Int, private val target: Any) :
  LifecycleEventObserver {
  override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    when (kind) {
      0 -> {
        val flag = target as StartedFlag
        when (event) {
          Lifecycle.Event.ON_START -> flag.isStarted = true
          Lifecycle.Event.ON_STOP -> flag.isStarted = false
          else -> return
        }
      }
      else -> {
        val observerRegistry = target as ObserverRegistry

        // The registry lock is held across the whole sweep, so the owner's job list and activeJobs
        // change together. An owner with no entry is skipped by the null-safe call.
        synchronized(observerRegistry.lock) {
          when (event) {
            Lifecycle.Event.ON_DESTROY -> {
              val jobList = observerRegistry.jobsByOwner[source]
              jobList?.forEach { job ->
                synchronized(job.lock) {
                  job.cancel(true)
                }
                observerRegistry.activeJobs.remove(job)
              }
              observerRegistry.jobsByOwner.remove(source)
            }
            else -> {}
          }
        }
      }
    }
  }
}
