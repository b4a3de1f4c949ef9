/*
 * Runs the SwitchLambda cases that touch Android views, databases, handlers and drawables under
 * Robolectric. Each test builds real platform objects, passes one to call with a case number and
 * then inspects the views, rows, flags or callbacks the case changed. The error badge test goes
 * through a whole round: badge shown, details opened, text copied, badge restored and finally
 * removed with its observer.
 */
package app.core

import android.content.ClipboardManager
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import database.ReadState
import errorview.ErrorCollectors
import errorview.ErrorDetailsView
import errorview.ErrorViewBinder
import helpers.TokenHandlerHolder
import images.LoadableBitmapDrawable
import logging.LogTag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import views.ColumnGridLayout
import views.InterceptableLayout
import views.PathView
import widgets.EllipsizedTextView
import java.util.concurrent.CompletableFuture

/**
 * Native graphics make paint.measureText give real widths, which the ellipsis check at the end
 * depends on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class SwitchLambdaViewCasesTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun errorBadgeOpensDetailsAndComesBack() {
        val root = FrameLayout(context)
        val collectors = ErrorCollectors()
        // One error and one warning under card and tag make the badge read 1/1.
        collectors.getOrCreate("card", "tag").apply {
            errors += Exception("bad")
            warnings += Error("odd")
        }
        val binder = ErrorViewBinder(collectors, root)
        // Case 3 attaches the badge for the tag to root; the badge text view is the first child of
        // root's first child.
        call(3, binder, LogTag("card", "tag"))
        fun badge() = (root.getChildAt(0) as ViewGroup).getChildAt(0) as TextView
        assertEquals("1/1", badge().text.toString())
        // The click swaps the badge for the details view, so root still has exactly one child.
        badge().performClick()
        val details = root.getChildAt(0) as ErrorDetailsView
        assertEquals(1, root.childCount)
        // The details text is each throwable's toString, errors before warnings, separated by a
        // blank line.
        val text = "java.lang.Exception: bad\n\njava.lang.Error: odd"
        assertEquals(text, details.textView.text.toString())
        val controls = details.getChildAt(0) as ViewGroup
        // The second control copies the text to the clipboard; the first one closes the details
        // and brings the badge back.
        controls.getChildAt(1).performClick()
        val clip = context.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals(text, clip.getItemAt(0).text.toString())
        controls.getChildAt(0).performClick()
        assertEquals(1, root.childCount)
        assertEquals("1/1", badge().text.toString())
        // A tag with nothing collected removes the badge and unregisters the observer that the
        // binder added to the card and tag collector.
        call(3, binder, LogTag("card", "clean"))
        assertEquals(0, root.childCount)
        assertTrue(collectors.getOrCreate("card", "tag").observers.isEmpty())
    }

    @Test
    fun rawJsonQueryReturnsTheRowsOfTheIds() {
        val db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE raw_json (raw_json_id TEXT PRIMARY KEY, raw_json_data TEXT)")
        // The id o'k holds a quote, so case 19 must handle quoting of the ids; z is stored but not
        // asked for, to show only the given ids come back.
        for (id in listOf("a", "o'k", "z")) db.execSQL("INSERT INTO raw_json VALUES (?, ?)", arrayOf<Any>(id, "{$id}"))
        val rows = (call(19, setOf("a", "o'k"), ReadState(db)) as Cursor).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) + c.getString(1) else null }.toSet()
        }
        assertEquals(setOf("a{a}", "o'k{o'k}"), rows)
    }

    @Test
    fun viewsAndDrawableTakeWhatTheCasesGive() {
        val handler = Handler(Looper.getMainLooper())
        val token = mapOf("k" to 1)
        var ran = false
        // Posting with the map as token lets case 21 remove the callback by that token; otherwise
        // idling the looper would run it.
        handler.postDelayed({ ran = true }, token, 0)
        call(21, TokenHandlerHolder(handler), token)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(ran)

        val byPath = HashMap<Any?, Any?>()
        val pathView = PathView(context, "a/b")
        // Case 22 returns false for a PathView after storing it under its path, and true for a
        // plain View, which it leaves out of the map.
        assertEquals(listOf(false, true), listOf(pathView, View(context)).map { call(22, byPath, it) })
        assertEquals(mapOf("a/b" to pathView), byPath)

        val drawable = LoadableBitmapDrawable().apply { pending = CompletableFuture<Unit>() }
        val image = ImageView(context).apply { setImageDrawable(drawable) }
        // Clearing the flag first means the later check sees only the invalidation caused by case
        // 23.
        shadowOf(image).clearWasInvalidated()
        val bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        // Case 23 takes the bitmap, clears pending, sets needsRedraw and invalidates the image
        // view that shows the drawable.
        call(23, drawable, bitmap)
        assertTrue(drawable.bitmap === bitmap && drawable.pending == null && drawable.needsRedraw)
        assertTrue(shadowOf(image).wasInvalidated())

        val grid = ColumnGridLayout(context)
        // Five billion is past the Int range; case 24 clamps it to Int.MAX_VALUE instead of
        // letting it wrap.
        call(24, grid, 5_000_000_000L)
        assertEquals(Int.MAX_VALUE, grid.columnCount)

        val layout = InterceptableLayout(context)
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0)
        // With true the layout intercepts an ACTION_DOWN at the origin; with false its
        // onInterceptTouchEvent returns false again.
        call(25, layout, true)
        assertTrue(layout.onInterceptTouchEvent(down))
        call(25, layout, false)
        assertFalse(layout.onInterceptTouchEvent(down))

        val full = "one two three four five six"
        val textView = EllipsizedTextView(context).apply { maxLines = 1; text = full }
        // Case 26 sets the ellipsis to " more".
        call(26, textView, " more")
        // An exact width of half the one-line width of the full text forces a cut, so the shown
        // text must be a prefix of the full text followed by the ellipsis.
        val half = textView.paint.measureText(full).toInt() / 2
        textView.measure(MeasureSpec.makeMeasureSpec(half, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED)
        val shown = textView.text.toString()
        assertTrue(shown.endsWith(" more") && shown.length < full.length)
        assertTrue(full.startsWith(shown.removeSuffix(" more")))
    }
}
