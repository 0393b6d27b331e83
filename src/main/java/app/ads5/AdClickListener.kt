/*
 * One click listener that serves two unrelated roles, chosen by which constructor built it. Mode 0
 * handles a tap on an ad card item: it opens the item's link, tells the card's ad loader and
 * presenter about the click, tears down any mediation banner and records the item id in a small
 * click cache in preferences. Any other mode handles a tap on one of five rating stars, updating
 * the helper's numeric state and the checked stars before calling the helper's updateState. The
 * untyped fields host, payload and extra are cast back to the types their mode's constructor
 * stored, so each cast only holds for the matching mode.
 */
package app.ads5

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.StarCheckView
import ads.util.AdUtils
import app.ads2.AdLoader2
import app.callback.TypedCallback
import app.library.CallbackHolder
import app.rating.RatingDialogHelper
import app.rating.model.RateInfo
import lanrilor.sound.loud.speaker.booster.R
import org.json.JSONArray
import org.json.JSONObject

class AdClickListener : View.OnClickListener {
    /**
     * Holds the ZJAdCard in mode 0 and the RatingDialogHelper in mode 1.
     */
    @JvmField
    val host: Any
    /**
     * Holds the AdItem in mode 0 and the TypedCallback in mode 1.
     */
    @JvmField
    val payload: Any
    /**
     * Holds the Activity in mode 0 and the RateInfo in mode 1; the mode field below records which
     * set was stored.
     */
    @JvmField
    val extra: Any?
    @JvmField
    val mode: Int

    override fun onClick(v: View) {
        // Mode 0 takes the ad path; every other value, in practice 1, takes the rating path.
        when (mode) {
            0 -> {
                val activity = extra as Activity
                val adCard = host as ZJAdCard
                val item = payload as AdItem
                val holder: CallbackHolder? = adCard.callbackHolder
                // Without a callback holder the whole ad path is skipped: no link is opened, no
                // loader is notified and nothing is cached.
                if (holder != null) {
                    // Try the Play Store first, then any app that can open the link
                    try {
                        val intent = Intent("android.intent.action.VIEW", Uri.parse(item.url))
                        intent.setFlags(268435456)
                        // Pinning the Play Store package makes startActivity throw when that app
                        // is missing or cannot handle the link, which sends control to the
                        // unrestricted retry below.
                        intent.setPackage("com.android.vending")
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // If the retry also fails it is only logged, and the click is still
                        // reported and cached.
                        try {
                            val intent = Intent("android.intent.action.VIEW", Uri.parse(item.url))
                            intent.setFlags(268435456)
                            activity.startActivity(intent)
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                        }
                    }
                    // The delegate must be an AdLoader2, or this cast throws after the link has
                    // already been opened.
                    val adLoader = holder.delegate as AdLoader2
                    adLoader.handleClick(activity)
                    val presenter = adLoader.presenter
                    if (presenter != null) {
                        presenter.notifyClicked(activity)
                    }
                    // The loader is released before its banner manager is reset and disposed, and
                    // only when mediation parameters are present.
                    if (adLoader.mediationParams != null) {
                        adLoader.release()
                        val bannerManager = adLoader.mediationParams!!.bannerManager
                        bannerManager.reset()
                        bannerManager.dispose()
                    }
                    // Keep the ids of the last ten clicked ads, newest first
                    val id = item.id
                    // The cache is a JSON object whose key "1" maps to an array of ids; the empty
                    // default means no cache exists yet.
                    val string = AdUtils.getServerConfigPrefs(activity).getString("ad_click_cache", "")
                    try {
                        if (string != "") {
                            val jsonObject = JSONObject(string!!)
                            val optJSONArray = jsonObject.optJSONArray("1")
                            val jsonArray = JSONArray()
                            if (optJSONArray != null) {
                                // The new id goes to index 0 and at most nine older ids are copied
                                // to indices 1 to 9, so the list holds ten at most. Example:
                                // stored [a..j] and click k gives [k, a..i], and j is dropped.
                                jsonArray.put(id)
                                var i = 0
                                while (i < optJSONArray.length() && i < 9) {
                                    jsonArray.put(i + 1, optJSONArray.get(i))
                                    i++
                                }
                            } else {
                                jsonArray.put(id)
                            }
                            // This writes back under the same "1" key that was read, and any other
                            // keys in the stored object are kept.
                            jsonObject.put("" + 1, jsonArray)
                            AdUtils.getServerConfigPrefs(activity).edit().putString("ad_click_cache", jsonObject.toString()).apply()
                        } else {
                            val jsonObject2 = JSONObject()
                            val jsonArray2 = JSONArray()
                            jsonArray2.put(id)
                            jsonObject2.put("1", jsonArray2)
                            AdUtils.getServerConfigPrefs(activity).edit().putString("ad_click_cache", jsonObject2.toString()).apply()
                        }
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
                return
            }
            else -> {
                val id2 = v.id
                // In this path helper.state holds the current rating from 0 to 5, and the tapped
                // view id selects the star.
                val rateInfo = extra as RateInfo
                val callback = payload as TypedCallback
                val helper = host as RatingDialogHelper
                // Stars fill from the last one towards the first in this mode
                if (rateInfo.enabled && !rateInfo.dismissed) {
                    val star1: StarCheckView = helper.star1
                    // In this branch star1 gets the locked update and a redraw request; the other
                    // branch does the same to star5. Both happen before any id check.
                    synchronized(star1) {
                        star1.b = star1.c
                        star1.postInvalidate()
                    }
                    // A view id that matches none of the five stars changes no state and does not
                    // call updateState.
                    if (id2 == R.id.star_1) {
                        if (helper.state == 5) {
                            helper.state = 4
                            helper.star1.setCheck(false)
                        } else {
                            helper.state = 5
                            helper.star1.setCheck(true)
                            helper.star2.setCheck(true)
                            helper.star3.setCheck(true)
                            helper.star4.setCheck(true)
                            helper.star5.setCheck(true)
                        }
                        // updateState is called after every change, so it always sees the new
                        // helper.state.
                        helper.updateState(v.context, rateInfo, callback)
                    } else if (id2 == R.id.star_2) {
                        if (helper.state == 4) {
                            helper.state = 3
                            helper.star2.setCheck(false)
                        } else {
                            helper.state = 4
                            helper.star1.setCheck(false)
                            helper.star2.setCheck(true)
                            helper.star3.setCheck(true)
                            helper.star4.setCheck(true)
                            helper.star5.setCheck(true)
                        }
                        helper.updateState(v.context, rateInfo, callback)
                    } else if (id2 == R.id.star_3) {
                        if (helper.state == 3) {
                            helper.state = 2
                            helper.star3.setCheck(false)
                        } else {
                            helper.state = 3
                            helper.star1.setCheck(false)
                            helper.star2.setCheck(false)
                            helper.star3.setCheck(true)
                            helper.star4.setCheck(true)
                            helper.star5.setCheck(true)
                        }
                        helper.updateState(v.context, rateInfo, callback)
                    } else if (id2 == R.id.star_4) {
                        if (helper.state == 2) {
                            helper.state = 1
                            helper.star4.setCheck(false)
                        } else {
                            helper.state = 2
                            helper.star1.setCheck(false)
                            helper.star2.setCheck(false)
                            helper.star3.setCheck(false)
                            helper.star4.setCheck(true)
                            helper.star5.setCheck(true)
                        }
                        helper.updateState(v.context, rateInfo, callback)
                    } else if (id2 == R.id.star_5) {
                        if (helper.state == 1) {
                            helper.state = 0
                            helper.star5.setCheck(false)
                        } else {
                            helper.state = 1
                            helper.star1.setCheck(false)
                            helper.star2.setCheck(false)
                            helper.star3.setCheck(false)
                            helper.star4.setCheck(false)
                            helper.star5.setCheck(true)
                        }
                        helper.updateState(v.context, rateInfo, callback)
                    }
                } else {
                    // Natural order: star_k sets state k and checks star1 through star_k. Example:
                    // with state 4, tapping star_4 gives state 3 with only star4 unchecked, and
                    // tapping star_2 instead gives state 2 with stars 1 and 2 checked.
                    val star5: StarCheckView = helper.star5
                    synchronized(star5) {
                        star5.b = star5.c
                        star5.postInvalidate()
                    }
                    if (id2 == R.id.star_1) {
                        if (helper.state == 1) {
                            helper.state = 0
                            helper.star1.setCheck(false)
                        } else {
                            helper.state = 1
                            helper.star1.setCheck(true)
                            helper.star2.setCheck(false)
                            helper.star3.setCheck(false)
                            helper.star4.setCheck(false)
                            helper.star5.setCheck(false)
                        }
                        helper.updateState(v.context, rateInfo, callback)
                    } else if (id2 == R.id.star_2) {
                        if (helper.state == 2) {
                            helper.state = 1
                            helper.star2.setCheck(false)
                        } else {
                            helper.state = 2
                            helper.star1.setCheck(true)
                            helper.star2.setCheck(true)
                            helper.star3.setCheck(false)
                            helper.star4.setCheck(false)
                            helper.star5.setCheck(false)
                        }
                        helper.updateState(v.context, rateInfo, callback)
                    } else if (id2 == R.id.star_3) {
                        if (helper.state == 3) {
                            helper.state = 2
                            helper.star3.setCheck(false)
                        } else {
                            helper.state = 3
                            helper.star1.setCheck(true)
                            helper.star2.setCheck(true)
                            helper.star3.setCheck(true)
                            helper.star4.setCheck(false)
                            helper.star5.setCheck(false)
                        }
                        helper.updateState(v.context, rateInfo, callback)
                    } else if (id2 == R.id.star_4) {
                        if (helper.state == 4) {
                            helper.state = 3
                            helper.star4.setCheck(false)
                        } else {
                            helper.state = 4
                            helper.star1.setCheck(true)
                            helper.star2.setCheck(true)
                            helper.star3.setCheck(true)
                            helper.star4.setCheck(true)
                            helper.star5.setCheck(false)
                        }
                        helper.updateState(v.context, rateInfo, callback)
                    } else if (id2 == R.id.star_5) {
                        if (helper.state == 5) {
                            helper.state = 4
                            helper.star5.setCheck(false)
                        } else {
                            helper.state = 5
                            helper.star1.setCheck(true)
                            helper.star2.setCheck(true)
                            helper.star3.setCheck(true)
                            helper.star4.setCheck(true)
                            helper.star5.setCheck(true)
                        }
                        helper.updateState(v.context, rateInfo, callback)
                    }
                }
                // Both paths return here, so nothing runs after a handled click.
                return
            }
        }
    }

    /**
     * Builds the ad-click listener; all three arguments must be set for the mode 0 casts in
     * onClick.
     */
    constructor(adCard: ZJAdCard, item: AdItem, activity: Activity) {
        host = adCard
        payload = item
        extra = activity
        mode = 0
    }

    /**
     * Builds the rating listener. The callback is stored in payload and the RateInfo in extra,
     * which is the reverse of the parameter order, and onClick reads them that way.
     */
    constructor(helper: RatingDialogHelper, rateInfo: RateInfo, callback: TypedCallback) {
        host = helper
        payload = callback
        extra = rateInfo
        mode = 1
    }
}
