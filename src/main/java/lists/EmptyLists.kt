package lists

object EmptyLists {
    /** One shared empty list. */
    @JvmField
    val list: List<Any> = emptyList()
}
