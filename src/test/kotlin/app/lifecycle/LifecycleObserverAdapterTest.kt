/*
 * Drives two kinds of LifecycleObserverAdapter on a real LifecycleRegistry. Kind 0 follows the
 * started state into a StartedFlag, and kind 1 cancels an ObserverRegistry's jobs for the owner
 * only when that owner is destroyed. Jobs of another owner must survive, and the registry's active
 * set must then hold exactly the other owner's jobs.
 */
package app.lifecycle

import android.app.Application
import androidx.lifecycle.Lifecycle.State
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import java.util.concurrent.FutureTask
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import registry.ObserverRegistry

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LifecycleObserverAdapterTest {
    /**
     * Each owner gets its own registry, so moving one owner's state leaves the other untouched.
     */
    private fun owner() = object : LifecycleOwner { override val lifecycle = LifecycleRegistry(this) }

    @Test
    fun bothKindsOnARealLifecycle() {
        val target = StartedFlag()
        val jobs = ObserverRegistry()
        val owner = owner()
        val other = owner()
        owner.lifecycle.addObserver(LifecycleObserverAdapter(0, target))
        owner.lifecycle.addObserver(LifecycleObserverAdapter(1, jobs))
        val mine = FutureTask<Unit> {}
        val theirs = FutureTask<Unit> {}
        jobs.register(owner, mine)
        jobs.register(other, theirs)
        owner.lifecycle.currentState = State.RESUMED
        assertTrue(target.isStarted)
        // Dropping to CREATED clears the started flag but cancels no job.
        owner.lifecycle.currentState = State.CREATED
        assertFalse(target.isStarted || mine.isCancelled)

        // Only DESTROYED cancels the owner's jobs and removes its entry from jobsByOwner.
        owner.lifecycle.currentState = State.DESTROYED
        assertTrue(mine.isCancelled)
        assertFalse(theirs.isCancelled)
        assertEquals(setOf(other), jobs.jobsByOwner.keys)
        assertEquals(jobs.jobsByOwner.getValue(other).toSet(), jobs.activeJobs)
    }
}
