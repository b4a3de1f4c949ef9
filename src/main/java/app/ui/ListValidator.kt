package app.ui

/** Checks a list. */
interface ListValidator {
    fun isValid(value: List<*>): Boolean
}
