package app.ui

/** Sends [subject] to one of [listener]'s methods. */
interface SubjectDispatcher {
    fun dispatch(listener: SubjectListener, subject: Subject)
}
