package purchase

import app.billing.BillingManager
import store.ProductsListener

// A product-details query in flight (EventHandler's product-query kind): the manager that asked,
// the tag its log lines carry and the relay holding the listener the products go to.
class ProductQuery(@JvmField val manager: BillingManager, @JvmField val tag: String, @JvmField val relay: Relay) {
    /** Holds the listener told once the store answers. */
    class Relay(@JvmField var listener: ProductsListener?)
}
