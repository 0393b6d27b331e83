// Stands in for fragment's SpecialEffectsController.Operation (package-private in the library;
// named by WidgetViewBinder's dead copy of its effect bookkeeping).
package androidx.fragment.app

import androidx.core.os.CancellationSignal

abstract class Z_2 {
    abstract val e: MutableSet<CancellationSignal>

    abstract fun b()

    /** cancel(): completes at once when no effect runs, else cancels each running effect's signal. */
    fun a() {
        if (e.isEmpty()) b() else e.toList().forEach { it.cancel() }
    }
}
