package V5

/** Checks a single value. */
interface l_2 {
    fun b(value: Any?): Boolean
}
