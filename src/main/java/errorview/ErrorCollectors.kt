package errorview

import java.io.Closeable

/** One [ErrorCollector] for each pair of log id and data tag. */
class ErrorCollectors {
    private val collectors = HashMap<Pair<String, String>, ErrorCollector>()

    fun getOrCreate(id: String, dataTag: String): ErrorCollector =
        collectors.getOrPut(id to dataTag) { ErrorCollector() }
}

/** Errors and warnings of one log tag, and the observers [refresh] tells of them. */
class ErrorCollector {
    val observers = LinkedHashSet<(List<Throwable>, List<Throwable>) -> Unit>()
    val errors = ArrayList<Throwable>()
    val warnings = ArrayList<Throwable>()

    fun refresh() {
        for (observer in observers.toList()) observer(errors, warnings)
    }
}

/** Turns errors and warnings into the state [controller] shows, keeping whether details are open. */
class ErrorObserver(private val controller: ErrorViewController) : (List<Throwable>, List<Throwable>) -> Unit {
    override fun invoke(errors: List<Throwable>, warnings: List<Throwable>) {
        val showDetails = controller.lastState?.showDetails == true
        val errorDetails = errors.joinToString("\n")
        controller.show(ErrorViewState(showDetails, errors.size, warnings.size, errorDetails, warnings.joinToString("\n")))
    }
}

/** [observer] watching [collector] (kind 0 is the only kind); [close] detaches it. */
class ErrorSubscription(
    private val collector: ErrorCollector,
    kind: Int,
    private val observer: (List<Throwable>, List<Throwable>) -> Unit
) : Closeable {
    override fun close() {
        collector.observers.remove(observer)
    }
}
