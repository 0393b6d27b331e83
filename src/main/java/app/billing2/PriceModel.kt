/*
 * Pairs a price amount in micros with its display string; toJson writes both into a new JSONObject
 * under keys returned by d_2.n and can throw JSONException.
 */
package app.billing2

import com.bumptech.glide.d_2

import org.json.JSONException
import org.json.JSONObject

data class PriceModel(val priceAmountMicros: Long, val formattedPrice: String) {
    @Throws(JSONException::class)
    fun toJson(): JSONObject =
        JSONObject().apply {
            put(d_2.n("", ""), priceAmountMicros)
            put(d_2.n("", ""), formattedPrice)
        }

    override fun toString(): String {
        return "PriceModel(priceAmountMicros=$priceAmountMicros, formattedPrice=$formattedPrice)"
    }
}
