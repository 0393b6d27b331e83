package app.settings

import com.bumptech.glide.d_2

// The app's own action names, extra keys and addresses. Their texts are hidden (d_2.n, blank
// here), so the actions compare equal to one another until they get a source.
object AppConstants {
    // Prefix of the media-metadata bundle keys.
    @JvmField val PREFIX: String = d_2.n("", "")
    // Prefix of the main screen's intent actions.
    @JvmField val actionBase: String = d_2.n("", "")
    // Extra key of the purchase page's source.
    @JvmField val extraKey: String = d_2.n("", "")
    // Support address (feedback and contact).
    @JvmField val email: String = d_2.n("", "")

    // Widget and notification actions that open the app.
    @JvmStatic fun actionOne(): String = actionBase + d_2.n("", "")
    @JvmStatic fun actionTwo(): String = actionBase + d_2.n("", "")
    @JvmStatic fun actionThree(): String = actionBase + d_2.n("", "")
    @JvmStatic fun actionFour(): String = actionBase + d_2.n("", "")
    @JvmStatic fun openAction(): String = actionBase + d_2.n("", "")
    @JvmStatic fun getSettingsAction(): String = actionBase + d_2.n("", "")

    // Actions that never change the booster state.
    @JvmStatic fun excludedAction(): String = actionBase + d_2.n("", "")
    @JvmStatic fun secondExcludedAction(): String = actionBase + d_2.n("", "")

    // Analytics value of a list position.
    @JvmStatic fun formatPosition(position: Int): String = d_2.n("", "") + position

    // Analytics event of a feedback type: "Feedback_" and the type's name.
    @JvmStatic fun feedbackEventName(type: Enum<*>): String = "Feedback_" + type.name
}
