/*
 * Runs one of two actions, chosen by adapterHolder, and casts the untyped constructor fields to
 * different types in each branch. 0 resets the mid level: the seek bar, both value labels, the
 * stored setting and the limiter gain all go to 0, and an EQ_Click event is logged. Any other
 * value, when invoked with true, shows a selection dialog built from the list in multiSelectMode,
 * with a SelectDialogCallback on the MusicControllerFragment.
 */
package app.equalizer

import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import analytics.Analytics
import app.permission.PrefsStore
import app.prompt.PromptManager
import app.settings.AppSettings
import app.ui.SelectDialogCallback
import lanrilor.sound.loud.speaker.booster.music.MusicControllerFragment
import lanrilor.sound.loud.speaker.booster.view.MidSeekBar

class EqMultiClickListener(
    val totalCount: KeyEvent.Callback,
    val multiSelectMode: Any,
    val binding: Any,
    val view: View,
    val adapterHolder: Int
) : (Any?) -> Unit {
    /**
     * The casts differ per branch, so a listener whose fields hold the other branch's types throws
     * ClassCastException.
     */
    override fun invoke(value: Any?) {
        when (adapterHolder) {
            0 -> {
                // Reset the mid seek bar and the stored level to zero
                (totalCount as MidSeekBar).progress = 0.0f
                EqualizerFragment.setValueText(binding as AppCompatTextView, view as AppCompatTextView, 0.0f)
                val settings = multiSelectMode as AppSettings
                settings.midLevel = 0.0f
                PrefsStore.getInstance(settings.context).putFloat(AppSettings.KEY_MID_LEVEL, 0.0f)
                // Keeps the live limiter in step with the stored mid level of 0.
                DynamicsEqualizer.getInstance().setLimiterGain(0.0f)
                val event = com.bumptech.glide.d_2.n("", "")
                android.support.v4.media.session.p_2.e?.let {
                    Analytics.logEvent(it, "EQ_Click", "action", event)
                }
            }
            else -> {
                // value must be a Boolean here, or the cast throws. false does nothing.
                if (value as Boolean) {
                    val activity = totalCount as FragmentActivity
                    val callback = SelectDialogCallback(activity, binding as MusicControllerFragment, view)
                    val listener = PromptManager.dismissListener
                    PromptManager.showDialog(
                        activity,
                        android.support.v4.media.session.p_2.u(activity, multiSelectMode as ArrayList<*>, callback, listener)
                    )
                }
            }
        }
    }
}
