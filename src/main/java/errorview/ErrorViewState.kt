package errorview

/** What the error view shows: the badge, or the details when [showDetails]. */
data class ErrorViewState(
    val showDetails: Boolean,
    val errorCount: Int,
    val warningCount: Int,
    val errorDetails: String,
    val warningDetails: String
) {
    /** The badge text: "errors/warnings" when both are present, else the one count, else "". */
    fun counterText(): String = when {
        errorCount > 0 && warningCount > 0 -> "$errorCount/$warningCount"
        errorCount > 0 -> "$errorCount"
        warningCount > 0 -> "$warningCount"
        else -> ""
    }
}
