package app.purchase

import app.billingflow.BillingCallback

// Gets every purchase list the store reports (BillingConnection.register).
interface PurchasesListener : BillingCallback {
    fun onPurchasesLoaded(list: ArrayList<*>)
}
