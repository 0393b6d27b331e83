/*
 * Handles clicks on the purchase screen, with the action chosen by index. Index 0 closes the
 * screen and opens the main activity, index 1 only closes it, index 2 handles the subscribe
 * button, index 3 selects the yearly plan, and any other index selects the monthly plan. Each
 * logged event is a "Subscribe" action whose value comes from DecodeHelpers.appendJoinedKey, a
 * fixed string pair and the screen's fromSource. Logging is skipped when p_2.e is null. The
 * argument must be a View, and an AppCompatImageView from index 3 up, or the cast throws.
 */
package app.purchase

import app.decode.DecodeHelpers
import analytics.Analytics
import android.support.v4.media.session.p_2
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.banner.BillingPeriod
import app.ui2.ToastHelper

    internal class SubscribeClickListener(val owner: PurchaseBaseActivity, val index: Int) :
        (Any?) -> Unit {

        override fun invoke(arg: Any?) {
            when (this.index) {
                0 -> {
                    arg as View
                    val eventValue = DecodeHelpers.appendJoinedKey(
                        "alMNaRVfDmxeY2s=", "S458OOPZ", "eventValue",
                        StringBuilder().append(this.owner.fromSource)
                    )
                    p_2.e?.let {
                        Analytics.logEvent(it, "Subscribe", "action", eventValue)
                    }
                    // Outside the premium flow, the main activity is opened and the screen
                    // finishes; inside it, the click only logs.
                    if (!this.owner.isPremiumFlow()) {
                        this.owner.openMainActivity(this.owner)
                        this.owner.finish()
                    }
                }

                1 -> {
                    arg as View
                    val eventValue = DecodeHelpers.appendJoinedKey(
                        "GENYbhNlOF8rbD5jaw==", "qXG9pTwF", "eventValue",
                        StringBuilder().append(this.owner.fromSource)
                    )
                    p_2.e?.let {
                        Analytics.logEvent(
                            it,
                            "Subscribe",
                            "action",
                            eventValue
                        )
                    }
                    // Unlike index 0, the screen finishes without opening the main activity.
                    if (!this.owner.isPremiumFlow()) {
                        this.owner.finish()
                    }
                }

                // The subscribe button logs an event by period, cancels an "iap" toast, disables
                // itself, then calls onSelectionReset.
                2 -> {
                    val view = arg as View
                    val period = this.owner.viewModel.selectedPeriod
                    // Only the monthly and yearly periods log an event; any other period logs
                    // nothing but still reaches the steps below.
                    when (period) {
                        BillingPeriod.MONTHLY -> {
                            val eventValue = DecodeHelpers.appendJoinedKey(
                                "alMTYhZjP2lVZRJlAnI2UyxiN2wCY2s=", "2zWvgNe0", "eventValue",
                                StringBuilder().append(this.owner.fromSource)
                            )
                            p_2.e?.let {
                                Analytics.logEvent(it, "Subscribe", "action", eventValue)
                            }
                        }

                        BillingPeriod.YEARLY -> {
                            val eventValue = DecodeHelpers.appendJoinedKey(
                                "OVMaYjljQGkKZRpvGF9rdStDAmk1aw==", "qMfoJ2ER", "eventValue",
                                StringBuilder().append(this.owner.fromSource)
                            )
                            p_2.e?.let {
                                Analytics.logEvent(it, "Subscribe", "action", eventValue)
                            }
                        }

                        else -> period.toString()
                    }
                    // dismiss a pending in-app purchase toast
                    if (ToastHelper.currentTag == "iap") {
                        ToastHelper.currentToast?.cancel()
                        ToastHelper.currentToast = null
                        ToastHelper.currentTag = null
                    }
                    // The clicked view is disabled to block repeat clicks before onSelectionReset
                    // runs.
                    view.setClickable(false)
                    this.owner.onSelectionReset()
                }

                3 -> {
                    // A plan button that is not an AppCompatImageView throws ClassCastException
                    // here.
                    arg as AppCompatImageView
                    val eventValue = DecodeHelpers.appendJoinedKey(
                        "HlMtYkdjNWlSZRplE3IoQyVpJ2s=", "bTlo3r8x", "eventValue",
                        StringBuilder().append(this.owner.fromSource)
                    )
                    p_2.e?.let {
                        Analytics.logEvent(
                            it,
                            "Subscribe",
                            "action",
                            eventValue
                        )
                    }
                    this.owner.selectDuration(BillingPeriod.YEARLY)
                }

                else -> {
                    arg as AppCompatImageView
                    val eventValue = DecodeHelpers.appendJoinedKey(
                        "HlMtYkdjNWlSZQ5vHF80bCBjaw==", "4QgpWyiA", "eventValue",
                        StringBuilder().append(this.owner.fromSource)
                    )
                    p_2.e?.let {
                        Analytics.logEvent(it, "Subscribe", "action", eventValue)
                    }
                    this.owner.selectDuration(BillingPeriod.MONTHLY)
                }
            }
        }
    }
