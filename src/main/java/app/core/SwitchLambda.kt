/*
 * Runs one of many callback bodies from a single one-argument function, choosing the body by
 * caseId and casting both the argument and the captured object to the types that body expects. The
 * bodies cover settling or cancelling futures, rendering an error overlay that switches between a
 * counter badge and a details panel, re-subscribing to log data, invalidating dependents of a
 * variable, fanning names out to listeners, building serial descriptors, setting up the main
 * screen once categories arrive, a raw SQL lookup and small view setters. Apart from caseId and
 * captured, the class holds no state that the cases share. If caseId and captured don't match, the
 * first cast fails with a ClassCastException. An unknown caseId returns Unit and does nothing.
 */
package app.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.galdatix.neontheme.livewallpaper.R
import com.galdatix.neontheme.livewallpaper.model.CategoryResponse
import com.galdatix.neontheme.livewallpaper.model.ImageModel
import com.galdatix.neontheme.livewallpaper.ui.activity.MainActivity
import com.galdatix.neontheme.livewallpaper.ui.activity.WallpaperViewActivity
import com.galdatix.neontheme.livewallpaper.utils.Constant
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import database.ReadState
import declarations.VariableChangeNotifier
import declarations.VariableDeclarationNotifier
import errorview.CounterClickListener
import errorview.DetailsAction
import errorview.ErrorDetailsView
import errorview.ErrorSubscription
import errorview.ErrorViewBinder
import errorview.ErrorViewController
import errorview.ErrorViewState
import expressions.DependencyTracker
import fragments.FavoriteFragment
import ui.trending.TrendingFragment
import futures.PendingFuture
import helpers.AdLoadCallback
import helpers.TokenHandlerHolder
import images.LoadableBitmapDrawable
import logfilter.DataTagFilter
import logging.CompositeLogId
import logging.LogTag
import main.SdkInitializer
import app.ui.TabFragmentPagerAdapter
import app.ui.ViewClickListener
import observers.ObserverIterator
import slider.SliderThumb
import storage.FileStore
import storage.FinalState
import tasks.TaskHandle
import variables.Variable
import views.ColumnGridLayout
import views.InterceptAllListener
import views.InterceptableLayout
import views.PathView
import widgets.CounterLayout
import widgets.EllipsizedTextView
import java.util.Collections
import java.util.concurrent.CancellationException
import kotlin.random.Random
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor

/** One-argument function whose body is selected by [caseId] and works on [captured]. */
@OptIn(InternalSerializationApi::class)
class SwitchLambda(val caseId: Int, val captured: Any) : kotlin.jvm.internal.Lambda<Any>(1), Function1<Any?, Any> {
    /**
     * Most cases return Unit, but cases 6, 8, 13, 15, 19, 20 and 22 return a value: a substring, a
     * Boolean, a formatted String, the rawQuery result, a Boolean and a Boolean.
     */
    override fun invoke(p: Any?): Any {
        return when (caseId) {
            0 -> {
                // A null throwable means normal completion, so the future must already be done; if
                // it isn't, require throws IllegalArgumentException.
                val th = p as Throwable?
                val holder = captured as FutureHolder
                if (th == null) {
                    require(holder.future.isDone)
                } else if (th is CancellationException) {
                    // Cancellation is passed on as cancel(true), with the interrupt flag set.
                    holder.future.cancel(true)
                } else {
                    // One level of wrapping is removed, so a wrapper whose cause is X fails the
                    // future with X; a throwable with no cause is used as it is.
                    holder.future.setException(th.cause ?: th)
                }
                Unit
            }
            1 -> {
                (captured as PendingFuture).cancel(false)
                Unit
            }
            2 -> {
                val info = p as ErrorViewState
                val c = captured as ErrorViewController
                // lastState holds the previous render, so the code can tell whether the mode
                // (details or counter) has changed since then.
                val prev = c.lastState
                val showDetails = info.showDetails
                // With no previous state sameMode is false, so the first render always clears both
                // child views before building one.
                val sameMode = prev != null && prev.showDetails == showDetails
                var rootView: ViewGroup = c.root
                // When the mode switches, both child views are removed and their references
                // cleared, so the view for the new mode is built fresh below.
                if (!sameMode) {
                    c.counterView?.let { rootView.removeView(it) }
                    c.counterView = null
                    c.detailsView?.let { rootView.removeView(it) }
                    c.detailsView = null
                }
                val warningCount = info.warningCount
                val errorCount = info.errorCount
                if (showDetails) {
                    // The details view is created once when the mode is entered and is reused on
                    // later renders while showDetails stays true.
                    if (c.detailsView == null) {
                        val context: Context = rootView.context
                        val detailsView = ErrorDetailsView(context, DetailsAction(c, 0), DetailsAction(c, 1))
                        // A value of -1 means MATCH_PARENT for both width and height, so the panel
                        // covers the root.
                        rootView.addView(detailsView, ViewGroup.LayoutParams(-1, -1))
                        c.detailsView = detailsView
                    }
                    c.detailsView?.let { errorView ->
                        var displayMessage = info.warningDetails
                        val errorDetails = info.errorDetails
                        // With both counts positive the text is the error details, a blank line,
                        // then the warning details; with no warnings only the error details show;
                        // with warnings but no errors the warning details stay. For example, 2
                        // errors and 1 warning gives errorDetails plus a blank line plus
                        // warningDetails.
                        if (errorCount > 0 && warningCount > 0) {
                            displayMessage = errorDetails + "\n\n" + displayMessage
                        } else if (warningCount <= 0) {
                            displayMessage = errorDetails
                        }
                        errorView.textView.setText(displayMessage)
                    }
                } else {
                    // An empty counter text removes the badge container instead of showing an
                    // empty badge.
                    if (info.counterText().isNotEmpty()) {
                        if (c.counterView == null) {
                            val context: Context = rootView.context
                            // The badge starts with the neutral background; its real background is
                            // set below on every render.
                            val badgeView = AppCompatTextView(context, null).apply {
                                setBackgroundResource(R.drawable.badge_neutral)
                                setTextSize(12.0f)
                                setTextColor(Color.BLACK)
                                gravity = Gravity.CENTER
                                elevation = resources.getDimension(R.dimen.badge_elevation)
                                setOnClickListener(CounterClickListener(0, c))
                            }
                            val metrics = rootView.context.resources.displayMetrics
                            // The badge is a 24dp square, so at a density of 2.0 it is 48 px, and
                            // each 8dp margin becomes 16 px; toInt truncates any fraction.
                            val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, metrics).toInt()
                            val layoutParams = ViewGroup.MarginLayoutParams(size, size)
                            val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, metrics).toInt()
                            layoutParams.topMargin = margin
                            layoutParams.leftMargin = margin
                            layoutParams.rightMargin = margin
                            layoutParams.bottomMargin = margin
                            val counterView = CounterLayout(rootView.context, null, 0)
                            counterView.addView(badgeView, layoutParams)
                            // The container is added with -1, -1 (MATCH_PARENT), so it fills the
                            // root.
                            rootView.addView(counterView, -1, -1)
                            c.counterView = counterView
                        }
                    } else {
                        c.counterView?.let { rootView.removeView(it) }
                        c.counterView = null
                    }
                    // The badge is the container's first child, added above; the type check skips
                    // the update if that child is something else.
                    val badge = c.counterView?.getChildAt(0)
                    if (badge != null && badge is AppCompatTextView) {
                        badge.text = info.counterText()
                        // The error background is used only when both counts are positive, and
                        // warnings alone give the warning background; every other case, errors
                        // alone included, gets neutral.
                        val drawableRes = when {
                            warningCount > 0 && errorCount > 0 -> R.drawable.badge_error
                            warningCount > 0 -> R.drawable.badge_warning
                            else -> R.drawable.badge_neutral
                        }
                        badge.setBackgroundResource(drawableRes)
                    }
                }
                // This state is stored last, so the next call compares against the mode of this
                // render.
                c.lastState = info
                Unit
            }
            3 -> {
                val t = p as LogTag
                // The old subscription is closed before a collector for the new tag is fetched or
                // created, so only the latest tag stays subscribed.
                val model = (captured as ErrorViewBinder).model
                model.subscription?.close()
                val newLogId = model.collectors.getOrCreate(t.id, t.dataTag)
                val observer = model.observer
                newLogId.observers.add(observer)
                // After the observer is attached and the collector refreshed, the observer is
                // called once with the current errors and warnings, so the view updates at once
                // instead of waiting for the next change.
                newLogId.refresh()
                observer.invoke(newLogId.errors, newLogId.warnings)
                // The new subscription keeps the log id and observer, so the next tag change can
                // close it.
                model.subscription = ErrorSubscription(newLogId, 0, observer)
                Unit
            }
            4 -> {
                val recyclerView = p as RecyclerView
                // Every RecyclerView passed in gets the same captured pool, so recycled views are
                // shared across those lists.
                recyclerView.setRecycledViewPool(captured as RecyclerView.RecycledViewPool)
                Unit
            }
            5 -> {
                // A non-null throwable records a failed final state before the path is released.
                val t = p as Throwable?
                if (t != null) {
                    (captured as FileStore).state.updateState(null, FinalState(t))
                }
                // The path leaves the shared active set under FileStore.lock whether or not an
                // error occurred.
                synchronized(FileStore.lock) {
                    FileStore.activePaths.remove((captured as FileStore).file().absolutePath)
                }
                Unit
            }
            6 -> {
                // The range end is inclusive, so 0..2 on "abcdef" yields "abc".
                val res = p as IntRange
                (captured as CharSequence).substring(res)
            }
            7 -> {
                val variable = p as Variable
                val tracker = captured as DependencyTracker
                // toList makes a copy of the dependent names, so the loop runs over a snapshot and
                // not over the live collection.
                val dependents = tracker.dependencies.get(variable.name)?.toList()
                dependents?.let { names ->
                    for (name in names) {
                        // The dependent's cached value is dropped before its observers run, so
                        // they no longer find the old value in the cache.
                        tracker.cache.remove(name)
                        tracker.observers.get(name)?.let { observers ->
                            val iter = ObserverIterator(observers)
                            while (iter.hasNext()) {
                                (iter.next() as Function0<*>).invoke()
                            }
                        }
                    }
                }
                Unit
            }
            8 -> {
                // Returns true when the thumb's value lies outside the captured range; for
                // example, 1.5 against 0.0..1.0 gives true.
                val thumb = p as SliderThumb
                (captured as ClosedRange<Float>).contains(thumb.value).not()
            }
            9 -> {
                val name = p as String
                // Passes the changed name to every registered listener, in iteration order.
                for (listener in (captured as VariableChangeNotifier).listeners) {
                    listener.invoke(name)
                }
                Unit
            }
            10 -> {
                val name = p as String
                // Works like case 9, but sends the name to the declaration listeners.
                for (listener in (captured as VariableDeclarationNotifier).listeners) {
                    listener.invoke(name)
                }
                Unit
            }
            // Releases the captured task handle and ignores the argument.
            11 -> {
                (captured as TaskHandle).release()
                Unit
            }
            12 -> {
                val builder = p as ClassSerialDescriptorBuilder
                // Builds a two-element descriptor: a String "type" element, and a "value" element
                // whose contextual descriptor is named after the base class's simple name.
                builder.element("type", String.serializer().descriptor)
                val valueSerialDesc = buildSerialDescriptor(
                    "kotlinx.serialization.Polymorphic<" + (captured as PolymorphicSerializer<*>).baseClass.simpleName + ">",
                    SerialKind.CONTEXTUAL
                )
                builder.element("value", valueSerialDesc)
                builder.annotations = emptyList()
                Unit
            }
            13 -> {
                val i = (p as Number).toInt()
                val descriptor = captured as SerialDescriptor
                // Formats element i as "name: serialName"; an element named id with an Int
                // descriptor gives "id: kotlin.Int".
                descriptor.getElementName(i) + ": " + descriptor.getElementDescriptor(i).serialName
            }
            14 -> {
                val builder = p as ClassSerialDescriptorBuilder
                builder.annotations = emptyList()
                Unit
            }
            15 -> {
                val i = (p as Number).toInt()
                val descriptor = captured as SerialDescriptor
                // Same formatting as case 13.
                descriptor.getElementName(i) + ": " + descriptor.getElementDescriptor(i).serialName
            }
            16 -> {
                val builder = p as ClassSerialDescriptorBuilder
                val serializer = captured as KSerializer<*>
                // Copies the captured serializer's first three element descriptors as first,
                // second and third, so its descriptor needs at least three elements or the lookup
                // fails.
                builder.element("first", serializer.descriptor.getElementDescriptor(0))
                builder.element("second", serializer.descriptor.getElementDescriptor(1))
                builder.element("third", serializer.descriptor.getElementDescriptor(2))
                Unit
            }
            17 -> {
                val response = p as CategoryResponse?
                if (response != null) {
                    val listCategory = response.categories
                    val thisMainActivity = captured as MainActivity
                    thisMainActivity.categories = listCategory
                    // The interstitial loader is stored in a companion field, so it can be reached
                    // outside this call.
                    val adLoader = InterstitialAdLoader(thisMainActivity)
                    adLoader.setAdLoadListener(AdLoadCallback(0))
                    MainActivity.interstitialAdLoader = adLoader
                    SdkInitializer.initialize()
                    thisMainActivity.getAdManager().loadAd(thisMainActivity, thisMainActivity.adRequestConfiguration)
                    val sp = thisMainActivity.getSharedPreferences("POLICY", Context.MODE_PRIVATE)
                    // The policy flag defaults to true and is written false once the policy is
                    // shown, so the policy appears at most once unless the preferences are
                    // cleared.
                    if (sp.getBoolean("Policy", true)) {
                        if (Constant.shouldShowPolicy(thisMainActivity)) {
                            Constant.showPolicy(thisMainActivity)
                            thisMainActivity.getSharedPreferences("POLICY", Context.MODE_PRIVATE).edit()
                                .putBoolean("Policy", false).apply()
                        }
                    }
                    val binding = thisMainActivity.binding
                    binding.settingsButton.setOnClickListener(ViewClickListener(thisMainActivity, 0, binding))
                    run {
                        val listSize = thisMainActivity.categories.size
                        var index = 0
                        while (index < listSize) {
                            // index and count must be non-null or the !! throws.
                            val startIndex = thisMainActivity.categories.get(index).index!!
                            val endIndex = thisMainActivity.categories.get(index).index!!
                            val count = thisMainActivity.categories.get(index).count!!
                            // The range covers count indices starting at the category's index;
                            // index 10 with count 20 gives 10..29.
                            val rangeIndices = IntRange(startIndex, count - 1 + endIndex)
                            val randomNumbers = mutableSetOf<Int>()
                            // Numbers are drawn until five distinct ones exist, because the set
                            // drops repeats.
                            while (randomNumbers.size < 5) {
                                val until = rangeIndices.last + 1
                                // nextInt treats its upper bound as exclusive, hence last + 1.
                                val randomNumber = Random.nextInt(rangeIndices.first, until)
                                randomNumbers.add(randomNumber)
                            }
                            val listRandomNumber = randomNumbers.toList()
                            // Each category adds five image models carrying a drawn index and the
                            // category's count and dir, so 3 categories give 15 items.
                            for (j in 0 until 5) {
                                val imageModel = ImageModel()
                                imageModel.count = thisMainActivity.categories[index].count
                                imageModel.index = listRandomNumber[j]
                                imageModel.dir = thisMainActivity.categories[index].dir
                                thisMainActivity.imageList.add(imageModel)
                            }
                            index++
                        }
                        // Shuffling mixes the categories together in the trending list.
                        Collections.shuffle(thisMainActivity.imageList)
                        Unit
                    }
                    // The progress layout is hidden only after the list is built; the pager then
                    // gets three tabs and the tab layout is bound to it.
                    thisMainActivity.binding.progressLayout.visibility = View.GONE
                    val viewPagerAdapter = TabFragmentPagerAdapter(thisMainActivity.supportFragmentManager)
                    viewPagerAdapter.addFragment(TrendingFragment(thisMainActivity.imageList), "Trending")
                    viewPagerAdapter.addFragment(TrendingFragment(thisMainActivity.categories), "Categories")
                    viewPagerAdapter.addFragment(FavoriteFragment(), "Favorite")
                    thisMainActivity.binding.viewPager.setAdapter(viewPagerAdapter)
                    thisMainActivity.binding.tabLayout.setupWithViewPager(thisMainActivity.binding.viewPager)
                }
                Unit
            }
            18 -> {
                val isWallpaperSaved = p as Boolean
                // The Boolean result chooses between the success and failure toast texts.
                var message = if (isWallpaperSaved) "Image saved successfully" else "Failed to save Image"
                Constant.showToast(captured as WallpaperViewActivity, message)
                Unit
            }
            19 -> {
                val db = p as ReadState
                // Each element of the captured set becomes a quoted literal in the IN list; the
                // set {a, b} gives ('a', 'b').
                val placeholders = captured as Set<*>
                // Quotes inside ids are doubled so they stay inside their SQL string literal.
                val rawQuery = "\n" +
                        "    SELECT raw_json_id, raw_json_data\n" +
                        "    FROM raw_json\n" +
                        "    WHERE raw_json_id IN\n" +
                        " " + placeholders.joinToString("', '", "('", "')") { it.toString().replace("'", "''") }
                // The values are written into the SQL text itself, so the selection-argument array
                // is empty.
                val selectionArgs = arrayOfNulls<String>(0)
                val query = db.mDb.rawQuery(rawQuery, selectionArgs as Array<String>)

                // Returns the query result without reading from it.
                query
            }
            20 -> {
                val logId = p as CompositeLogId
                val dataTag = (captured as DataTagFilter).dataTag
                // Matches a log id whose data tag equals the filter's tag.
                logId.dataTag == dataTag
            }
            21 -> {
                val token = p as Map<*, *>
                val handler = (captured as TokenHandlerHolder).handler
                // Removes every pending callback and message posted with this map as its token.
                handler.removeCallbacksAndMessages(token)
                Unit
            }
            22 -> {
                val view = p as View
                // A PathView is recorded in the captured map, keyed by its path, and returns
                // false; a PathView with a null path also returns false but isn't recorded; any
                // other view returns true.
                if (view is PathView) {
                    view.getPath()?.let { path ->
                        (captured as MutableMap<Any?, Any?>).put(path, view)
                    }
                    false
                } else {
                    true
                }
            }
            23 -> {
                val bitmap = p as Bitmap
                val drawable = captured as LoadableBitmapDrawable
                // Installs the loaded bitmap, clears the pending marker and flags a redraw;
                // invalidateSelf then asks for a new draw that uses the bitmap.
                drawable.bitmap = bitmap
                drawable.pending = null
                drawable.needsRedraw = true
                drawable.invalidateSelf()
                Unit
            }
            24 -> {
                val value = (p as Number).toLong()
                // Clamps the long to the Int range.
                val columnCount = (value shr 31).let {
                    // The shifted value is 0 or -1 only when the long fits in an Int; 3000000000
                    // shifts to 1 and becomes Int.MAX_VALUE, while -5 shifts to -1 and stays -5.
                    if (it != 0L && it != -1L) {
                        if (value > 0L) Integer.MAX_VALUE else Integer.MIN_VALUE
                    } else {
                        value.toInt()
                    }
                }
                (captured as ColumnGridLayout).setColumnCount(columnCount)
                Unit
            }
            25 -> {
                // true installs a listener that intercepts every touch; false clears the listener
                // by passing null.
                val disabled = p as Boolean
                (captured as InterceptableLayout).setOnInterceptTouchEventListener(
                    if (disabled) InterceptAllListener else null
                )
                Unit
            }
            26 -> {
                val ellipsis = p as CharSequence
                (captured as EllipsizedTextView).setEllipsis(ellipsis)
                Unit
            }
            27 -> {
                val charSequence = p as CharSequence
                (captured as TextView).setText(charSequence, TextView.BufferType.NORMAL)
                Unit
            }
            else -> {
                Unit
            }
        }
    }
}
