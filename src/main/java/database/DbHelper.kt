/*
 * SQLite store of favourite wallpapers. Version 1 creates the table, and any upgrade drops and
 * recreates it, which loses the saved rows. isFavorite looks up a dir and index pair.
 */
package database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The favourite wallpapers, each a (dir, index) row. */
class DbHelper(context: Context) : SQLiteOpenHelper(context, "favorites.db", null, 1) {
    val tableName = "favorites"
    val dirColumn = "dir"
    val indexColumn = "image_index"

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE $tableName ($dirColumn TEXT NOT NULL, $indexColumn INTEGER NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS $tableName")
        onCreate(db)
    }

    /**
     * Binds dir and index as query arguments; the result is true when at least one row matches, so
     * duplicate rows still give a single true.
     */
    fun isFavorite(dir: String, index: String): Boolean =
        readableDatabase.query(tableName, null, "$dirColumn = ? AND $indexColumn = ?", arrayOf(dir, index), null, null, null)
            .use { it.count > 0 }
}
