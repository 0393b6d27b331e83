/*
 * Holds one ad's source, type and ID, plus an optional order.
 */
package app.ads

data class AdInfo(
    val adSource: String,
    val adType: String,
    val adID: String,
    val adOrder: Int? = null
)
