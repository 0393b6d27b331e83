package app.billing

import app.library.CallbackHolder
import app.wrapper.DelegateWrapper
import com.android.billingclient.api.Purchase
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BillingManagerTest {

    // Job: premium gate. No stored purchase -> free; a purchase handed to the purchases listener is
    // stored and every name of the gate answers premium (product ids are hidden, so the id is blank).
    @Test
    fun gateAnswersFreeUntilAPurchaseIsStored() {
        val app = RuntimeEnvironment.getApplication()
        val manager = BillingManager.getInstance(app)
        assertFalse(BillingManager.isPremium(manager) || manager.isPro || BillingManager.stateMachine(manager))
        CallbackHolder(DelegateWrapper(manager, 15))
            .onPurchasesLoaded(arrayListOf(Purchase("{\"productId\":\"\",\"purchaseState\":1}", "")))
        assertTrue(BillingManager.isPremium(manager) && manager.isPremium && manager.isPro)
        // stored: a fresh manager reads the saved ids back
        BillingManager.instance = null
        assertTrue(BillingManager.getInstance(app).isPremium)
    }
}
