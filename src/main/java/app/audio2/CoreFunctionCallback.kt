package app.audio2

import android.content.Context
import callback.ValueCallback
import app.billing3.CoreFunctionType

class CoreFunctionCallback(val spec: CoreFunctionSpec, val context: Context, val callbackType: Int) : ValueCallback<Any?> {
   // Every variant reports whether the spec is currently enabled for the given context.
   override fun invoke(value: Any?): Any {
      // A value that is not a CoreFunctionType throws ClassCastException here, before the enabled
      // check runs.
      val type = value as CoreFunctionType
      val enabled = spec.enabledCheck().invoke(context) as Boolean
      when (callbackType) {
         0, 1 -> type.toString()
         else -> spec.type().toString()
      }
      return enabled
   }
}
