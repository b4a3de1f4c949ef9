package app.database

import java.util.TreeMap
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * indices is null when index metadata could not be read, and both equals and hashCode take that
 * into account.
 */
internal class TableInfo(
    @JvmField val name: String,
    @JvmField val columns: Map<String, Column>,
    @JvmField val foreignKeys: Set<ForeignKey>,
    @JvmField val indices: Set<Index>?
) {
    internal companion object {
        @JvmStatic
        fun read(
            database: SupportSQLiteDatabase,
            tableName: String
        ): TableInfo {
            // Each table column becomes one map entry keyed by its name. For example, a row with
            // notnull 1 and pk 2 gives isNotNull true and primaryKeyPosition 2, while pk 0 marks a
            // column outside the primary key.
            val columns: Map<String, Column> = database.query("PRAGMA table_info(`$tableName`)").use { cursor ->
                if (cursor.columnCount > 0) {
                    val nameIndex = cursor.getColumnIndex("name")
                    val typeIndex = cursor.getColumnIndex("type")
                    val notNullIndex = cursor.getColumnIndex("notnull")
                    val pkIndex = cursor.getColumnIndex("pk")
                    val defaultValueIndex = cursor.getColumnIndex("dflt_value")

                    buildMap {
                        while (cursor.moveToNext()) {
                            val columnName = cursor.getString(nameIndex)
                            val columnType = cursor.getString(typeIndex)
                            val isNotNull = cursor.getInt(notNullIndex) != 0
                            val primaryKeyPosition = cursor.getInt(pkIndex)
                            val defaultValue = cursor.getString(defaultValueIndex)

                            set(
                                key = columnName,
                                value = Column(
                                    primaryKeyPosition,
                                    columnName,
                                    columnType,
                                    defaultValue,
                                    isNotNull,
                                    2
                                )
                            )
                        }
                    }
                } else {
                    // When the cursor reports no result columns, the map is empty and no column
                    // indexes are looked up.
                    emptyMap()
                }
            }

            // foreign_key_list returns one row per column pair, so a two-column key shows up as
            // two rows with the same id and seq 0 and 1. The cursor is scanned twice: first to
            // gather every pair, then to build one ForeignKey per id.
            val foreignKeys = database.query("PRAGMA foreign_key_list(`$tableName`)").use { cursor ->
                val idIndex = cursor.getColumnIndex("id")
                val seqIndex = cursor.getColumnIndex("seq")
                val tableIndex = cursor.getColumnIndex("table")
                val onDeleteIndex = cursor.getColumnIndex("on_delete")
                val onUpdateIndex = cursor.getColumnIndex("on_update")

                val mappingIdIndex = cursor.getColumnIndex("id")
                val mappingSeqIndex = cursor.getColumnIndex("seq")
                val fromIndex = cursor.getColumnIndex("from")
                val toIndex = cursor.getColumnIndex("to")
                // The pairs are sorted by the natural ordering of ForeignKeyWithSequence, which
                // fixes the order in which each key's columns are appended below.
                val ordered = buildSet {
                    while (cursor.moveToNext()) {
                        add(
                            ForeignKeyWithSequence(
                                cursor.getInt(mappingIdIndex),
                                cursor.getInt(mappingSeqIndex),
                                cursor.getString(fromIndex),
                                cursor.getString(toIndex)
                            )
                        )
                    }
                }.sorted()

                // Rewinds to before the first row, so the second loop reads the same rows again
                // from the start.
                cursor.moveToPosition(-1)

                buildSet {
                    while (cursor.moveToNext()) {
                        // Only the seq 0 row of each key creates a ForeignKey, so a multi-column
                        // key is added once rather than once per column.
                        if (cursor.getInt(seqIndex) != 0) {
                            continue
                        }

                        val id = cursor.getInt(idIndex)
                        val columnNames = mutableListOf<String>()
                        val referenceColumnNames = mutableListOf<String>()
                        // Each sorted pair with this id adds its from and to names, which keeps
                        // the two lists aligned by position.
                        ordered.forEach { mapping ->
                            if (mapping.id == id) {
                                columnNames.add(mapping.from)
                                referenceColumnNames.add(mapping.to)
                            }
                        }

                        add(
                            element = ForeignKey(
                                referenceTable = cursor.getString(tableIndex),
                                onDelete = cursor.getString(onDeleteIndex),
                                onUpdate = cursor.getString(onUpdateIndex),
                                columnNames = columnNames,
                                referenceColumnNames = referenceColumnNames
                            )
                        )
                    }
                }
            }

            database.query("PRAGMA index_list(`$tableName`)").use { cursor ->
                val nameIndex = cursor.getColumnIndex("name")
                val originIndex = cursor.getColumnIndex("origin")
                val uniqueIndex = cursor.getColumnIndex("unique")

                // If any needed column is missing, the result carries null indices rather than an
                // empty set, so comparisons ignore indices.
                if (nameIndex == -1 || originIndex == -1 || uniqueIndex == -1) {
                    return TableInfo(
                        name = tableName,
                        columns = columns,
                        foreignKeys = foreignKeys,
                        indices = null,
                    )
                }

                val indices = buildSet {
                    while (cursor.moveToNext()) {
                        // SQLite marks indexes made with CREATE INDEX by origin c, so indexes
                        // created for UNIQUE or PRIMARY KEY constraints are skipped.
                        if ("c" != cursor.getString(originIndex)) {
                            continue
                        }

                        val indexName = cursor.getString(nameIndex)
                        val unique = cursor.getInt(uniqueIndex) == 1
                        // A single unreadable index discards every index read so far, and the
                        // table is returned with indices null.
                        add(readIndex(database, indexName, unique) ?: return TableInfo(
                            name = tableName,
                            columns = columns,
                            foreignKeys = foreignKeys,
                            indices = null,
                        ))
                    }
                }

                return TableInfo(
                    name = tableName,
                    columns = columns,
                    foreignKeys = foreignKeys,
                    indices = indices,
                )
            }
        }

        /**
         * Returns null when index_xinfo lacks any needed result column.
         */
        @JvmStatic
        private fun readIndex(
            database: SupportSQLiteDatabase,
            indexName: String,
            unique: Boolean
        ): Index? {
            database.query("PRAGMA index_xinfo(`$indexName`)").use { cursor ->
                val seqnoIndex = cursor.getColumnIndex("seqno")
                val cidIndex = cursor.getColumnIndex("cid")
                val nameIndex = cursor.getColumnIndex("name")
                val descIndex = cursor.getColumnIndex("desc")

                if (seqnoIndex == -1 || cidIndex == -1 || nameIndex == -1 || descIndex == -1) {
                    return null
                }

                // Both maps are keyed by seqno, so their values come out in index position order
                // whatever order the rows arrive in. For example, seqno 1 for b and seqno 0 for a
                // gives columns [a, b].
                val columnsMap = TreeMap<Int, String>()
                val ordersMap = TreeMap<Int, String>()

                while (cursor.moveToNext()) {
                    // A negative cid marks the rowid or an expression rather than a table column,
                    // so such rows are left out.
                    if (cursor.getInt(cidIndex) < 0) {
                        continue
                    }

                    val seqno = cursor.getInt(seqnoIndex)
                    val columnName = cursor.getString(nameIndex)
                    val order = if (cursor.getInt(descIndex) > 0) "DESC" else "ASC"

                    columnsMap[seqno] = columnName
                    ordersMap[seqno] = order
                }

                return Index(
                    name = indexName,
                    unique = unique,
                    columns = columnsMap.values.toList(),
                    orders = ordersMap.values.toList(),
                )
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TableInfo) return false

        if (name != other.name) return false
        if (columns != other.columns) return false
        if (foreignKeys != other.foreignKeys) return false
        // A null indices on either side counts as a match. A snapshot read without index data
        // therefore equals one that has it, as long as name, columns and foreign keys agree.
        return if (indices == null || other.indices == null) {
            true
        } else {
            indices == other.indices
        }
    }

    /**
     * Leaves indices out because equals can treat differing index sets as equal, and such equal
     * objects must still get the same hash.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + columns.hashCode()
        result = 31 * result + foreignKeys.hashCode()
        return result
    }

    override fun toString(): String {
        return "TableInfo{" +
            "name='" + name + '\'' +
            ", columns=" + columns +
            ", foreignKeys=" + foreignKeys +
            ", indices=" + indices +
            '}'
    }
}
