package logging

/** A log id that names the data tag it belongs to. */
data class CompositeLogId(val dataTag: String)
