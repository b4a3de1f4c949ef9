package logging

/** The log id of a view and the data tag of what it shows. */
data class LogTag(val id: String, val dataTag: String)
