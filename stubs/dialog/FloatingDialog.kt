// Stands in for appcompat's AppCompatDelegateImpl (its context is package-private in the library;
// named by WidgetViewBinder's dead copy of the auto night-mode manager).
package dialog

import android.content.Context

abstract class FloatingDialog {
    abstract val host: Context
}
