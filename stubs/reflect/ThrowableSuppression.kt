// Stand-in for the runtime's reflective Throwable.addSuppressed lookup (AppUtils2.addSuppressedSafely).
package reflect

import java.lang.reflect.Method

object ThrowableSuppression {
    @JvmStatic
    val addSuppressedMethod: Method? = try {
        Throwable::class.java.getMethod("addSuppressed", Throwable::class.java)
    } catch (e: NoSuchMethodException) {
        null
    }
}
