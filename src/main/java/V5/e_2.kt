package V5

/** Checks a list. */
interface e_2 {
    fun isValid(value: List<*>): Boolean
}
