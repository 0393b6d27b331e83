/*
 * Runs one of two deferred steps on the feedback screen, chosen by kind. Kind 0 scrolls the photo
 * list to the last attached photo. Any other kind posts a FocusRunnable to the feedback text box,
 * but only when its trimmed text is empty.
 */
package feedback

import ads.util.AdUtils
import util.FocusRunnable
import lanrilor.sound.loud.speaker.booster.feedback.FeedbackActivity

internal class FeedbackRunnable(private val activity: FeedbackActivity, private val kind: Int) :
    Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // The target index is the adapter's photo count minus one, so a list of 3 photos
                // scrolls to index 2.
                activity.rcyPhotos.scrollToPosition(activity.feedbackPhotoAdapter.photos.size - 1)
            }
            else -> {
                if (activity.feedbackInput().text.toString().trim().isEmpty()) {
                    val editText = activity.feedbackInput()
                    try {
                        // Posting queues the focus step on the view's own message queue, so it
                        // runs after the current work. A failure to post is logged under
                        // setEditTextFocusError.
                        editText.post(FocusRunnable(editText, activity, 1))
                    } catch (e: Exception) {
                        AdUtils.logError("setEditTextFocusError", e)
                    }
                }
            }
        }
    }
}
