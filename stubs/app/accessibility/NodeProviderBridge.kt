// Stand-in for the accessibility-compat bridge from the platform node provider to its owner
// (app.library.CallbackHolder kind 17); it answers with the platform defaults.
package app.accessibility

import android.view.accessibility.AccessibilityNodeProvider

class NodeProviderBridge(val owner: Any) : AccessibilityNodeProvider()
