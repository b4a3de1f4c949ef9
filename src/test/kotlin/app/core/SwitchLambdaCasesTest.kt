/*
 * Runs the SwitchLambda cases that work on plain objects, each through the call helper. Every test
 * hands a case its captured state and one argument, then checks what that state holds afterwards:
 * futures settled or cancelled, a store's final state and file lock, a cache and its observers,
 * notified listeners, predicate results and the elements of serial descriptors. No Android runtime
 * is used, so these run as plain JUnit tests.
 */
package app.core

import declarations.VariableChangeNotifier
import declarations.VariableDeclarationNotifier
import expressions.DependencyTracker
import futures.PendingFuture
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.TripleSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.serializer
import logfilter.DataTagFilter
import logging.CompositeLogId
import observers.ObserverList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import slider.SliderThumb
import storage.FileStore
import storage.FinalState
import tasks.TaskHandle
import variables.Variable
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

/**
 * A new SwitchLambda is built for each call, so nothing carries over between calls except what
 * lives in the captured object.
 */
fun call(case: Int, captured: Any, p: Any?): Any = SwitchLambda(case, captured).invoke(p)

/** The cases that need no Android views. */
class SwitchLambdaCasesTest {
    @Test
    fun futuresAndTasksSettleWhenTheirWorkEnds() {
        // Case 0 with a null argument passes when the holder's future is already set and throws
        // IllegalArgumentException when it is not.
        call(0, FutureHolder().apply { future.set(1) }, null)
        assertThrows(IllegalArgumentException::class.java) { call(0, FutureHolder(), null) }
        val cancelled = FutureHolder()
        // A CancellationException cancels the future, while any other throwable fails it with that
        // throwable's cause, so get reports the IOException and not the RuntimeException wrapping
        // it.
        call(0, cancelled, CancellationException())
        assertTrue(cancelled.future.isCancelled)
        val failed = FutureHolder()
        val cause = IOException()
        call(0, failed, RuntimeException(cause))
        assertSame(cause, assertThrows(ExecutionException::class.java) { failed.future.get() }.cause)
        val pending = PendingFuture()
        // Case 1 cancels a pending future.
        call(1, pending, null)
        assertTrue(pending.isCancelled)
        // The only permit is taken first, so one available permit afterwards shows that case 11
        // released it.
        val permits = Semaphore(1).apply { acquire() }
        call(11, TaskHandle(permits), null)
        assertEquals(1, permits.availablePermits())
    }

    @Test
    fun endedStoreKeepsItsErrorAndReleasesItsFile() {
        val file = File.createTempFile("store", null)
        val store = FileStore(file)
        // A second FileStore on the same file fails while the first one holds it.
        assertThrows(IllegalStateException::class.java) { FileStore(file) }
        val error = IOException()
        call(5, store, error)
        assertEquals(FinalState(error), store.state.value)
        // Building a store on the file again only succeeds if case 5 released it, so this line is
        // the check and needs no assert.
        FileStore(file)
    }

    @Test
    fun changedVariableInvalidatesItsDependentsAndNotifies() {
        val tracker = DependencyTracker()
        // sum depends on x, and other depends on nothing, so other's cache entry and observer must
        // be left alone.
        tracker.dependencies["x"] = mutableSetOf("sum")
        tracker.cache.putAll(mapOf("sum" to 3, "other" to 4))
        val seen = mutableListOf<Any?>()
        tracker.observers["sum"] = ObserverList().apply { add { seen += tracker.cache["sum"] } }
        tracker.observers["other"] = ObserverList().apply { add { seen += "other" } }
        call(7, tracker, Variable("x"))
        // A variable with no dependents changes nothing and notifies no one.
        call(7, tracker, Variable("unused"))
        // The single null shows that the sum observer ran once and that sum was already gone from
        // the cache when it ran.
        assertEquals(listOf<Any?>(null), seen)
        assertEquals(mapOf("other" to 4), tracker.cache)
        val told = mutableListOf<String>()
        call(9, VariableChangeNotifier().apply { listeners.add { told += "changed $it" } }, "x")
        call(10, VariableDeclarationNotifier().apply { listeners.add { told += "declared $it" } }, "y")
        assertEquals(listOf("changed x", "declared y"), told)
    }

    @Test
    fun predicatesOnThumbsAndLogIds() {
        // Case 8 yields true for a thumb at 2, outside 0..1, and false for one at 0.5, inside it.
        assertEquals(listOf(true, false), listOf(2f, 0.5f).map { call(8, 0f..1f, SliderThumb(it)) })
        // Case 20 yields true for a log id matching the filter's tag a and false for b.
        assertEquals(listOf(true, false), listOf("a", "b").map { call(20, DataTagFilter("a"), CompositeLogId(it)) })
    }

    @Test
    fun serialDescriptorsAreBuiltAndDescribed() {
        // Case 12 fills the builder from the polymorphic serializer; case 13 renders element 1 of
        // the result as its name, a colon and the element's serial name.
        val poly = buildClassSerialDescriptor("P") { call(12, PolymorphicSerializer(Any::class), this) }
        assertEquals("value: kotlinx.serialization.Polymorphic<Any>", call(13, poly, 1))
        val triple = TripleSerializer(Int.serializer(), String.serializer(), Boolean.serializer())
        val built = buildClassSerialDescriptor("T") {
            annotations = listOf(Deprecated("x"))
            // Cases 14 and 16 run on the same builder; the checks below show that together they
            // add first, second and third and leave none of the annotations set just above.
            call(14, triple, this)
            call(16, triple, this)
        }
        val elements = listOf("first: kotlin.Int", "second: kotlin.String", "third: kotlin.Boolean")
        assertEquals(elements, (0..2).map { call(13, built, it) })
        assertTrue(built.annotations.isEmpty())
        // Case 15 works on an enum descriptor: element 3 of TimeUnit is SECONDS, and its serial
        // name is the qualified enum name followed by the constant.
        assertEquals("SECONDS: java.util.concurrent.TimeUnit.SECONDS", call(15, serializer<TimeUnit>().descriptor, 3))
    }
}
