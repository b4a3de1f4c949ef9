/*
 * Checks TableInfo.read against a real SQLite table opened through the framework open helper. The
 * table has a composite primary key, a default, a unique column and a two-column foreign key, plus
 * one explicit index, and the expected columns, foreign keys and indices are compared as values.
 * It also checks that reading twice gives equal results and how equality treats null versus empty
 * indices.
 */
package app.database

import android.app.Application
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TableInfoTest {
    @Test
    fun readsARealTable() {
        // The callback does nothing; the schema is created by hand below.
        val db = FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication())
                .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                    override fun onCreate(db: SupportSQLiteDatabase) {}
                    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
                }).build()
        ).writableDatabase
        db.execSQL("CREATE TABLE c (id INTEGER, x INTEGER NOT NULL DEFAULT 5, y TEXT UNIQUE, PRIMARY KEY (x, id)," +
            " FOREIGN KEY (y, x) REFERENCES p (b, a) ON DELETE CASCADE)")
        db.execSQL("CREATE INDEX c_xy ON c (x DESC, y)")

        val info = TableInfo.read(db, "c")
        // The first number is each column's place in the primary key (x, id): x is 1, id is 2 and
        // y is 0 for none; only x is marked true, matching its NOT NULL, and its default 5 comes
        // back as text.
        assertEquals(mapOf("id" to Column(2, "id", "INTEGER", null, false, 2),
            "x" to Column(1, "x", "INTEGER", "5", true, 2), "y" to Column(0, "y", "TEXT", null, false, 2)), info.columns)
        assertEquals(setOf(ForeignKey("p", "CASCADE", "NO ACTION", listOf("y", "x"), listOf("b", "a"))), info.foreignKeys)
        // constraint indices are left out
        assertEquals(setOf(Index("c_xy", false, listOf("x", "y"), listOf("DESC", "ASC"))), info.indices)

        assertEquals(info, TableInfo.read(db, "c"))
        // A TableInfo with null indices equals the one read, while one with an empty index set
        // does not.
        assertEquals(info, TableInfo("c", info.columns, info.foreignKeys, null))
        assertNotEquals(info, TableInfo("c", info.columns, info.foreignKeys, emptySet()))
    }
}
