/*
 * Builds a Handler for a given Looper that posts asynchronous messages where the platform allows.
 * At class initialization it also tries, once, to wrap a main-looper handler as a coroutine
 * dispatcher.
 */
package app.handler2

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.asCoroutineDispatcher

abstract class HandlerFactory {
    companion object {
        @JvmStatic
        fun createHandler(looper: Looper): Handler {
            // From API 28 the public createAsync factory is called reflectively; earlier, a
            // constructor taking a Callback and an async boolean is looked up and given true. Only
            // NoSuchMethodException falls back to a plain Handler; other reflection errors reach
            // the caller.
            if (Build.VERSION.SDK_INT >= 28) {
                val createAsyncMethod = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                return createAsyncMethod.invoke(null as Any?, looper) as Handler
            } else {
                try {
                    val constructor = Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                    return constructor.newInstance(looper, null as Any?, true)
                } catch (e: NoSuchMethodException) {
                    return Handler(looper)
                }
            }
        }

        @Volatile
        private var choreographer: Choreographer? = null

        init {
            // Main-looper context; a failure is swallowed and the result is not kept.
            runCatching { createHandler(Looper.getMainLooper()).asCoroutineDispatcher() }.getOrNull()
        }
    }
}
