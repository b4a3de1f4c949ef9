package variables

/** A variable, known by its [name]. */
class Variable(val name: String)
