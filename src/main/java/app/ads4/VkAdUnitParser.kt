/*
 * Turns a JSON array of prefixed unit strings into AdRequest2 entries for the VK adapters.
 * parseAds walks the array in order, picks an ad type from each string's prefix, strips the prefix
 * to get the id for a new AdConfig2, and appends a request to the caller's list; addRequests only
 * forwards to it. For the three native kinds, an optional AdLayoutInfo adds extras that
 * VkNativeBannerAdapter and VkNativeBannerV2Adapter read back during load.
 */
package app.ads4

import android.text.TextUtils
import layout.AdLayoutInfo
import app.ads.AdRequest2
import config.AdConfig2
import text.StringUtils2
import org.json.JSONArray
import org.json.JSONException

object VkAdUnitParser {
    /** The rewarded chain's name (handler2.ActionDispatcher 18) for [parseAds]. */
    @JvmStatic
    fun addRequests(list: ArrayList<AdRequest2>, adUnitIds: String, layout: AdLayoutInfo?) =
        parseAds(list, adUnitIds, layout)

    /**
     * Appends to list in array order and never clears it, so earlier entries stay. Unknown
     * prefixes add nothing, and neither do strings whose stripped id is empty. Example:
     * ["vk-b-123","x-1","vk-i-"] adds one banner request; its config id is "123" while the request
     * itself keeps the full "vk-b-123".
     */
    @JvmStatic
    fun parseAds(list: ArrayList<AdRequest2>, adUnitIds: String, layout: AdLayoutInfo?) {
        try {
            val adids = JSONArray(adUnitIds)
            for (i in 0 until adids.length()) {
                val adunit = adids.getString(i)
                // The prefixes do not overlap: "vk-nb-" and "vk-nbn-" differ from "vk-n-" at the
                // fifth character, so the order of these tests does not decide which branch wins.
                if (StringUtils2.startsWith(adunit, "vk-n-", false)) {
                    var id = StringUtils2.replace(adunit, "vk-n-", "")
                    if (!TextUtils.isEmpty(id)) {
                        val config = AdConfig2(id)
                        if (layout != null) {
                            // A layoutId of 0 counts as unset. The key is left out, so the adapter
                            // falls back to its own default.
                            if (layout.layoutId != 0) {
                                config.extras.putInt(
                                    "layout_id",
                                    layout.layoutId
                                )
                            }
                            config.extras.putInt("ad_choices_position", 0)
                            // Only native card requests get this flag; the two native banner kinds
                            // below skip it.
                            config.extras.putBoolean("ban_video", false)
                        }
                        list.add(
                            AdRequest2(VkAdTypes.nativeCard, adunit, config)
                        )
                    }
                } else if (StringUtils2.startsWith(adunit, "vk-nb-", false)) {
                    var id = StringUtils2.replace(adunit, "vk-nb-", "")
                    if (!TextUtils.isEmpty(id)) {
                        val config = AdConfig2(id)
                        if (layout != null) {
                            if (layout.layoutId != 0) {
                                config.extras.putInt(
                                    "layout_id",
                                    layout.layoutId
                                )
                            }
                            config.extras.putInt("ad_choices_position", 0)
                        }
                        list.add(
                            AdRequest2(VkAdTypes.nativeBanner, adunit, config)
                        )
                    }
                } else if (StringUtils2.startsWith(adunit, "vk-nbn-", false)) {
                    var id = StringUtils2.replace(adunit, "vk-nbn-", "")
                    if (!TextUtils.isEmpty(id)) {
                        val config = AdConfig2(id)
                        if (layout != null) {
                            if (layout.layoutId != 0) {
                                config.extras.putInt(
                                    "layout_id",
                                    layout.layoutId
                                )
                            }
                            config.extras.putInt("ad_choices_position", 0)
                        }
                        list.add(
                            AdRequest2(VkAdTypes.nativeBannerV2, adunit, config)
                        )
                    }
                } else if (StringUtils2.startsWith(adunit, "vk-b-", false)) {
                    var id = StringUtils2.replace(adunit, "vk-b-", "")
                    if (!TextUtils.isEmpty(id)) {
                        val config = AdConfig2(id)
                        list.add(
                            AdRequest2(VkAdTypes.banner, adunit, config)
                        )
                    }
                } else if (StringUtils2.startsWith(adunit, "vk-i-", false)) {
                    var id = StringUtils2.replace(adunit, "vk-i-", "")
                    if (!TextUtils.isEmpty(id)) {
                        val config = AdConfig2(id)
                        list.add(
                            AdRequest2(VkAdTypes.interstitial, adunit, config)
                        )
                    }
                } else if (StringUtils2.startsWith(adunit, "vk-v-", false)) {
                    var id = StringUtils2.replace(adunit, "vk-v-", "")
                    if (!TextUtils.isEmpty(id)) {
                        val config = AdConfig2(id)
                        list.add(
                            AdRequest2(VkAdTypes.video, adunit, config)
                        )
                    }
                }
            }
        } catch (e: JSONException) {
            // Any JSON error ends parsing. Requests appended before it stay in the list, and the
            // caller gets no signal.
            e.printStackTrace()
        }
    }
}
