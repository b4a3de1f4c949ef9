package app.ui

/** Checks a single value. */
interface ValueValidator {
    fun isValid(value: Any?): Boolean
}
