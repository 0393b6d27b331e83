/*
 * Handles the feedback screen's actions, chosen by kind when invoked, ignoring the passed value.
 * Kind 0 goes back, kinds 1 and 2 both open an image picker, and any other kind submits.
 * Submitting reads the activity's state (typed text, attached photo URIs, selected feedback types)
 * and passes it with the configured email to d_2.C, then logs analytics events. If the form cannot
 * be submitted yet, it posts a FeedbackRunnable of kind 1 instead, which puts focus back in the
 * text box when that box is empty.
 */
@file:Suppress("DEPRECATION")

package feedback

import ads.util.AdUtils
import analytics.Analytics
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.p_2
import app.settings.AppConstants
import com.bumptech.glide.d_2
import lanrilor.sound.loud.speaker.booster.feedback.FeedbackActivity

internal class FeedbackAction(private val activity: FeedbackActivity, private val kind: Int) :
    (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                activity.onBackPressed()
            }
            1 -> {
                val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                try {
                    // Any exception from starting the picker, such as no installed app handling
                    // the image type, is logged rather than thrown; the result returns under
                    // request code 9019.
                    activity.startActivityForResult(intent, 9019)
                } catch (e: Exception) {
                    AdUtils.logError("", e)
                }
            }
            2 -> {
                val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                try {
                    activity.startActivityForResult(intent, 9019)
                } catch (e: Exception) {
                    AdUtils.logError("", e)
                }
            }
            else -> {
                if (activity.canSubmit()) {
                    // Trimmed so leading and trailing whitespace is not sent.
                    val feedback = activity.feedbackInput().text.toString().trim()
                    val attachments = activity.photoUris
                    val email = AppConstants.email
                    val tags = ArrayList<String>()
                    // Builds one tag per selected type, so the tag list follows the order of
                    // selectedTypes. Ordinals above 4 fall into the else branch.
                    activity.selectedTypes.forEach {
                        // one tag per selected feedback type
                        tags.add(
                            when (it.ordinal) {
                                0 -> d_2.n("", "")
                                1 -> d_2.n("", "")
                                2 -> d_2.n("", "")
                                3 -> d_2.n("", "")
                                4 -> d_2.n("", "")
                                else -> d_2.n("", "")
                            }
                        )
                    }
                    d_2.C(activity, feedback, attachments, "", email, tags)
                    val action = d_2.n("", "")
                    // Every analytics call here is skipped while p_2.e is null.
                    p_2.e?.let { app -> Analytics.logEvent(app, "Feedback", "action", action) }
                    activity.selectedTypes.forEach {
                        val eventName = AppConstants.feedbackEventName(it)
                        p_2.e?.let { app -> Analytics.logEvent(app, "Feedback", "action", eventName) }
                        // Drops the Feedback_ prefix and appends OS release, brand and model; for
                        // example, event name Feedback_X on release R, brand B, model M gives
                        // X_R_B-M.
                        val detail =
                            "${AppConstants.feedbackEventName(it).replace("Feedback_", "")}_${Build.VERSION.RELEASE}_${Build.BRAND}-${Build.MODEL}"
                        p_2.e?.let { app -> Analytics.logEvent(app, "Feedback_Detail", "action", detail) }
                    }
                } else {
                    // Posted on the main looper 100 ms later rather than run inline.
                    Handler(Looper.getMainLooper()).postDelayed(
                        FeedbackRunnable(activity, 1),
                        100L
                    )
                }
            }
        }
    }
}
