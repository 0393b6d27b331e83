package config

import com.bumptech.glide.d_2

/** Addresses the app opens; hidden like the app's other strings. */
object Urls {
    @JvmField
    val PRIVACY_POLICY_URL: String = d_2.n("", "")
}
