/*
 * Click handler for PromptDialog2's two buttons. Kind 0 sets rateClicked, dismisses the prompt and
 * opens the rate dialog through RateDialogHelper with the prompt's listener. Any other kind
 * dismisses the prompt and starts FaqActivity. Both branches then read the stored rate choice and
 * log a Rate action event that appends 2 for true or 3 for false, and nothing when no choice is
 * stored.
 */
package app.dialog2

import analytics.logEvent
import android.support.v4.media.session.p_2
import android.view.View
import app.prompt.DismissListener
import app.rate.RateDialogHelper
import lanrilor.sound.loud.speaker.booster.setting.FaqActivity

class RateClickListener(private val state: PromptDialog2, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                // Set before dismiss(), so dismissal handling can tell that the rate button closed
                // the prompt.
                state.rateClicked = true
                state.dismiss()

                // The prompt's listener must be a DismissListener, or this cast throws after the
                // prompt has already been dismissed.
                RateDialogHelper.showRateDialog(
                    state.activity,
                    state.listener as DismissListener,
                    26
                )
                PromptDialog2.getRateChoice(state.activity).also {
                    // Maps true to 2 and false to 3; null also yields 3, but that value is unused
                    // because the null branch below leaves it out.
                    val sta = when (it) {
                        true -> 2
                        else -> 3
                    }
                    if (it != null) {
                        val s =
                            com.bumptech.glide.d_2.n("", "") + sta + "" + ""
                        p_2.e?.logEvent(
                            "Rate",
                            "action",
                            s
                        )
                    } else {
                        val s =
                            com.bumptech.glide.d_2.n("", "") + "" + "" + ""
                        p_2.e?.logEvent(
                            "Rate",
                            "action",
                            s
                        )
                    }
                }

            }
            else -> {
                state.dismiss()
                FaqActivity.start(state.activity, true)
                // Same logging as the rate branch, so both buttons record the stored choice in the
                // same way.
                PromptDialog2.getRateChoice(state.activity).also {
                    val sta = when (it) {
                        true -> 2
                        else -> 3
                    }
                    if (it != null) {
                        val s =
                            com.bumptech.glide.d_2.n("", "") + sta + "" + ""
                        p_2.e?.logEvent(
                            "Rate",
                            "action",
                            s
                        )
                    } else {
                        val s =
                            com.bumptech.glide.d_2.n("", "") + "" + "" + ""
                        p_2.e?.logEvent(
                            "Rate",
                            "action",
                            s
                        )
                    }
                }
            }
        }
    }
}
