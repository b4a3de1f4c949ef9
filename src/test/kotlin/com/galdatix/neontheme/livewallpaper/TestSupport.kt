package com.galdatix.neontheme.livewallpaper

import android.app.Activity
import android.content.ContentValues
import android.os.Looper
import android.view.View
import com.galdatix.neontheme.livewallpaper.ui.activity.MainActivity
import com.galdatix.neontheme.livewallpaper.ui.activity.SplashActivity
import database.DbHelper
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.WallpaperServer
import java.net.URL
import java.time.Duration

/** Runs the main looper, letting the clock move, until done() holds (at most 20 s). */
fun idleUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
    assertTrue("timed out", done())
}

/**
 * Tests of the app as a user runs it: the wallpaper server stand-in listens on the port
 * R.string.server_url names, and every activity a test starts is destroyed after it.
 */
abstract class AppTest {
    private lateinit var server: WallpaperServer
    private val started = mutableListOf<ActivityController<*>>()

    @Before
    fun startServer() {
        server = WallpaperServer(URL(RuntimeEnvironment.getApplication().getString(R.string.server_url)).port).start()
    }

    @After
    fun stopAll() {
        closeActivities()
        server.stop()
    }

    fun closeActivities() {
        started.forEach { it.pause().stop().destroy() }
        started.clear()
    }

    /** Saves (dir, index) as a favourite, as the viewer's heart does. */
    fun saveFavorite(dir: String, index: Int) = DbHelper(RuntimeEnvironment.getApplication()).use { db ->
        db.writableDatabase.insert(db.tableName, null, ContentValues().apply {
            put(db.dirColumn, dir)
            put(db.indexColumn, index)
        })
    }

    /** Turns the screen: the system re-creates [activity] from its saved state. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> recreate(activity: T): T = (started.first { it.get() === activity } as ActivityController<T>).recreate().get()

    fun <T : Activity> start(controller: ActivityController<T>): T = controller.setup().also { started += controller }.get()

    /** Starts the app from its launcher and follows the splash to the main screen, loaded. */
    fun launchMain(): MainActivity {
        val splash = start(Robolectric.buildActivity(SplashActivity::class.java))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DELAY_MS))
        assertTrue(splash.isFinishing)
        val main = start(Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity))
        idleUntil { main.binding.progressLayout.visibility == View.GONE }
        return main
    }
}
