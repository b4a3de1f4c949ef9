/*
 * Receives a Subject through one of five methods, picked by SubjectDispatcher.
 */
package app.ui

interface SubjectListener {
    fun a(subject: Subject)
    fun b(subject: Subject)
    fun c(subject: Subject)
    fun d(subject: Subject)
    fun f(subject: Subject)
}
