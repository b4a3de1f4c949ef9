package declarations

import java.util.concurrent.CopyOnWriteArrayList

/** Listeners told the name of each variable declared; one may remove itself while told. */
class VariableDeclarationNotifier {
    val listeners = CopyOnWriteArrayList<(String) -> Unit>()
}
