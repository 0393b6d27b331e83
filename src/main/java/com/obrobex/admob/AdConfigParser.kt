/*
 * Turns a JSON array of ad-entry strings into AdMob requests by matching each entry's prefix to an
 * ad format and appending one AdRequest2 per usable entry to the caller's list. Entries starting
 * with "admob-" use the text after the prefix as the unit id directly, while "am1-" entries first
 * pass that text through com.bumptech.glide.c_2.x and use its result. Native, native-banner and
 * interstitial requests also copy layout or position data into the config bundle, and addRequests
 * is a plain pass-through to parseAds.
 */
package com.obrobex.admob

import android.text.TextUtils
import app.ads.AdRequest2
import config.AdConfig2
import placement.AdPositionInfo
import layout.AdLayoutInfo
import org.json.JSONArray
import org.json.JSONException

object AdConfigParser {
    /** The rewarded chain's name (handler2.ActionDispatcher 18) for [parseAds]. */
    @JvmStatic
    fun addRequests(list: ArrayList<AdRequest2>, order: String, layoutInfo: AdLayoutInfo, positionInfo: AdPositionInfo?) =
        parseAds(list, order, layoutInfo, positionInfo)

    /**
     * Appends to list in array order and never clears it, so entries from earlier calls stay, and
     * a duplicate entry string yields a duplicate request. An entry whose unit id comes out empty,
     * or that matches no known prefix, is skipped without any report.
     */
    @JvmStatic
    fun parseAds(
        list: ArrayList<AdRequest2>,
        allKey: String,
        layoutInfo: AdLayoutInfo,
        positionInfo: AdPositionInfo?,
    ) {
        try {
            // A malformed allKey throws here, before the loop, so nothing is appended at all.
            val jSONArray = JSONArray(allKey)
            val length = jSONArray.length()
            for (i in 0 until length) {
                val optString = jSONArray.getString(i)
                // The filter value is the literal with its "pub" text removed, not the literal
                // itself.
                val replace = "pub-0000000000000000".replace("pub", "", false)
                // Entries that do not contain the filter value are ignored, whatever prefix they
                // carry.
                if (optString.contains(replace, false)) {
                    // The prefixes do not overlap: "admob-nb-" fails startsWith("admob-n-")
                    // because its sixth character is 'b', not '-', so the order of these branches
                    // does not change which one matches.
                    if (optString.startsWith("admob-n-", false)) {
                        // replace strips every occurrence of the prefix, not only the leading one,
                        // so the prefix text is also removed from anywhere later in the entry.
                        val unitId = optString.replace("admob-n-", "", false)
                        if (!TextUtils.isEmpty(unitId)) {
                            val adConfig = AdConfig2(unitId)
                            val layoutId = layoutInfo.layoutId
                            // A layoutId of 0 leaves the key unset, so the loader falls back to
                            // its own default layout.
                            if (layoutId != 0) {
                                adConfig.bundle.putInt("layout_id", layoutId)
                            }
                            adConfig.bundle.putInt("ad_choices_position", 1)
                            // Only the plain native format sets ban_video; the native-banner
                            // branch below leaves that key out.
                            adConfig.bundle.putBoolean("ban_video", false)
                            // The request keeps the full entry string with its prefix, while the
                            // config holds only the bare unit id; for example, "admob-n-unit1"
                            // gives unit id "unit1" and keeps "admob-n-unit1" as the request's
                            // second argument.
                            list.add(AdRequest2(AdmobHelper.NATIVE, optString, adConfig))
                        }
                    } else if (optString.startsWith("admob-nb-", false)) {
                        val unitId = optString.replace("admob-nb-", "", false)
                        if (!TextUtils.isEmpty(unitId)) {
                            val adConfig = AdConfig2(unitId)
                            val layoutId = layoutInfo.layoutId
                            if (layoutId != 0) {
                                adConfig.bundle.putInt("layout_id", layoutId)
                            }
                            adConfig.bundle.putInt("ad_choices_position", 1)
                            list.add(AdRequest2(AdmobHelper.NATIVE_BANNER, optString, adConfig))
                        }
                    } else if (optString.startsWith("admob-b-", false)) {
                        val unitId = optString.replace("admob-b-", "", false)
                        if (!TextUtils.isEmpty(unitId)) {
                            val adConfig = AdConfig2(unitId)
                            list.add(AdRequest2(AdmobHelper.BANNER, optString, adConfig))
                        }
                    } else if (optString.startsWith("admob-i-", false)) {
                        val unitId = optString.replace("admob-i-", "", false)
                        if (!TextUtils.isEmpty(unitId)) {
                            val adConfig = AdConfig2(unitId)
                            // Without positionInfo the interstitial config has no position key at
                            // all.
                            if (positionInfo != null) {
                                adConfig.bundle.putString("ad_position_key", positionInfo.positionKey)
                            }
                            list.add(AdRequest2(AdmobHelper.INTERSTITIAL, optString, adConfig))
                        }
                    } else if (optString.startsWith("admob-v-", false)) {
                        val unitId = optString.replace("admob-v-", "", false)
                        if (!TextUtils.isEmpty(unitId)) {
                            val adConfig = AdConfig2(unitId)
                            list.add(AdRequest2(AdmobHelper.VIDEO, optString, adConfig))
                        }
                    } else if (optString.startsWith("admob-o-", false)) {
                        val unitId = optString.replace("admob-o-", "", false)
                        if (!TextUtils.isEmpty(unitId)) {
                            val adConfig = AdConfig2(unitId)
                            list.add(AdRequest2(AdmobHelper.OTHER, optString, adConfig))
                        }
                    } else if (optString.startsWith("am1-n-", false)) {
                        val replace2 = optString.replace("am1-n-", "", false)
                        // The unit id is the value returned by this call, not the raw remainder,
                        // and the emptiness check tests that returned value.
                        val str = com.bumptech.glide.c_2.x(replace2)
                        if (!TextUtils.isEmpty(str)) {
                            val adConfig = AdConfig2(str)
                            val layoutId = layoutInfo.layoutId
                            if (layoutId != 0) {
                                adConfig.bundle.putInt("layout_id", layoutId)
                            }
                            adConfig.bundle.putInt("ad_choices_position", 1)
                            adConfig.bundle.putBoolean("ban_video", false)
                            list.add(AdRequest2(AdmobHelper.NATIVE, optString, adConfig))
                        }
                    } else if (optString.startsWith("am1-nb-", false)) {
                        val replace3 = optString.replace("am1-nb-", "", false)
                        val str2 = com.bumptech.glide.c_2.x(replace3)
                        if (!TextUtils.isEmpty(str2)) {
                            val adConfig = AdConfig2(str2)
                            val layoutId = layoutInfo.layoutId
                            if (layoutId != 0) {
                                adConfig.bundle.putInt("layout_id", layoutId)
                            }
                            adConfig.bundle.putInt("ad_choices_position", 1)
                            list.add(AdRequest2(AdmobHelper.NATIVE_BANNER, optString, adConfig))
                        }
                    } else if (optString.startsWith("am1-b-", false)) {
                        val replace4 = optString.replace("am1-b-", "", false)
                        val str3 = com.bumptech.glide.c_2.x(replace4)
                        if (!TextUtils.isEmpty(str3)) {
                            val adConfig = AdConfig2(str3)
                            list.add(AdRequest2(AdmobHelper.BANNER, optString, adConfig))
                        }
                    } else if (optString.startsWith("am1-i-", false)) {
                        val replace5 = optString.replace("am1-i-", "", false)
                        val str4 = com.bumptech.glide.c_2.x(replace5)
                        if (!TextUtils.isEmpty(str4)) {
                            val adConfig = AdConfig2(str4)
                            if (positionInfo != null) {
                                adConfig.bundle.putString("ad_position_key", positionInfo.positionKey)
                            }
                            list.add(AdRequest2(AdmobHelper.INTERSTITIAL, optString, adConfig))
                        }
                    } else if (optString.startsWith("am1-v-", false)) {
                        val replace6 = optString.replace("am1-v-", "", false)
                        val str5 = com.bumptech.glide.c_2.x(replace6)
                        if (!TextUtils.isEmpty(str5)) {
                            val adConfig = AdConfig2(str5)
                            list.add(AdRequest2(AdmobHelper.VIDEO, optString, adConfig))
                        }
                    } else if (optString.startsWith("am1-o-", false)) {
                        val replace7 = optString.replace("am1-o-", "", false)
                        val str6 = com.bumptech.glide.c_2.x(replace7)
                        if (!TextUtils.isEmpty(str6)) {
                            val adConfig = AdConfig2(str6)
                            list.add(AdRequest2(AdmobHelper.OTHER, optString, adConfig))
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            // A JSONException during the loop ends parsing; requests appended before the failure
            // remain in list.
            e.printStackTrace()
        }
    }
}
