/*
 * A no-argument provider that returns the activity's view-model factory (index 0), its store
 * (index 1) or, for any other index, its creation extras.
 */
package app.purchase

import kotlin.jvm.internal.Lambda

internal class ViewModelOwnerProvider(val owner: PurchaseBaseActivity, val index: Int) :
    Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        return when (this.index) {
            0 -> this.owner.defaultViewModelProviderFactory
            1 -> this.owner.viewModelStore
            else -> this.owner.defaultViewModelCreationExtras
        }
    }
}
