package declarations

import java.util.concurrent.CopyOnWriteArrayList

/** Listeners told the name of each variable whose value changes; one may remove itself while told. */
class VariableChangeNotifier {
    val listeners = CopyOnWriteArrayList<(String) -> Unit>()
}
