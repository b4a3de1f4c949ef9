package database

import android.database.sqlite.SQLiteDatabase

/** Reads from [mDb], the database with the raw_json table. */
class ReadState(val mDb: SQLiteDatabase)
