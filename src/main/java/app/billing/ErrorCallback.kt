/*
 * Lets a product lookup pass billing errors on to the manager's purchase listeners.
 */
package app.billing

import app.billing2.ProductModel
import kotlin.jvm.internal.Ref

class ErrorCallback(
    val manager: BillingManager,
    val reference: Ref.ObjectRef<ProductModel?>
) {
    fun reportError(errorCode: Int, errorMsg: String) {
        manager.notifyError(errorCode, errorMsg)
    }
}
