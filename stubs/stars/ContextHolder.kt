// Stand-in for the services SDK's context holder (app.callback.TypedCallback.zza).
package stars

import android.content.Context

class ContextHolder(val context: Context)
