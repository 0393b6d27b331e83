package T7

// Ids handed to the store with each buy flow (obfuscated account and profile id); hidden strings.
object BillingConstants {
    @JvmField
    val billingKey: String = com.bumptech.glide.d_2.n("", "")

    @JvmField
    val billingKeyB: String = com.bumptech.glide.d_2.n("", "")
}
