package u0

/** Sends [second] to one of [first]'s methods. */
interface m_2 {
    fun a(first: l_2, second: n_2)
}
