package app.ui

/** The subject that SubjectDispatcher hands to one of SubjectListener's methods. */
interface Subject
