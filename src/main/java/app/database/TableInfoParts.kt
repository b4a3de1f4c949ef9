package app.database

/** A column as table_info reports it; createdFrom tells where the reading came from. */
internal data class Column(
    val primaryKeyPosition: Int,
    val name: String,
    val type: String,
    val defaultValue: String?,
    val notNull: Boolean,
    val createdFrom: Int
)

internal data class ForeignKey(
    val referenceTable: String,
    val onDelete: String,
    val onUpdate: String,
    val columnNames: List<String>,
    val referenceColumnNames: List<String>
)

internal data class Index(
    val name: String,
    val unique: Boolean,
    val columns: List<String>,
    val orders: List<String>
)

/** One from/to column pair of foreign key [id], at position [sequence] within the key. */
internal data class ForeignKeyWithSequence(
    val id: Int,
    val sequence: Int,
    val from: String,
    val to: String
) : Comparable<ForeignKeyWithSequence> {
    override fun compareTo(other: ForeignKeyWithSequence): Int =
        compareValuesBy(this, other, { it.id }, { it.sequence })
}
