package u0

interface l_2 {
    fun a(subject: n_2)
    fun b(subject: n_2)
    fun c(subject: n_2)
    fun d(subject: n_2)
    fun f(subject: n_2)
}
