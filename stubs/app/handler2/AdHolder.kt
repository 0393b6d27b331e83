// Stand-in for an ad SDK's view holder (inferred: the container an ad view is laid out in, with a
// pending task posted on it) that app.handler2.ActionDispatcher's kind 0 names. Nothing in the app
// constructs kind 0.
package app.handler2

import android.view.View

class AdHolder(@JvmField val container: View)
