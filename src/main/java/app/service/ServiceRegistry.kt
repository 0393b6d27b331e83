package app.service

import android.content.Context
import callback.CallbackHolder
import holder.DataHolder

/** Services of the update prompt: [callbacks] records a tap on "update" (CallbackHolder kind 7). */
class ServiceRegistry(context: Context) {
    @JvmField
    val callbacks: Any = CallbackHolder(DataHolder(context.applicationContext), 7)
}
