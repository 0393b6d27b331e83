/*
 * Flips the selected state of toggleView on a click. The new state, the seek bar, the labels and
 * the activity are passed to EqualizerFragment.updateToggleState, and then one of two EQ_Click
 * events is logged.
 */
package app.equalizer

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import analytics.Analytics
import app.settings.AppSettings
import lanrilor.sound.loud.speaker.booster.view.MidSeekBar

class EqToggleClickListener(
    val toggleView: AppCompatImageView,
    val controller: AppSettings,
    val seekBar: MidSeekBar,
    val labelA: AppCompatTextView,
    val fragment: FragmentActivity,
    val labelB: AppCompatTextView,
    val labelC: AppCompatTextView
) : (AppCompatImageView) -> Unit {
    override fun invoke(view: AppCompatImageView) {
        // The state is read before updateToggleState runs, so a toggle that is currently
        // unselected is turned on and logs the first event, and a selected one logs the second.
        val currentChecked = toggleView.isSelected
        EqualizerFragment.updateToggleState(controller, toggleView, seekBar, labelA, fragment, labelB, labelC, !currentChecked)
        val event = if (!currentChecked) {
            com.bumptech.glide.d_2.n("GGFaYTpjU18rbD5jHV93bg==", "9HZ6T6w8")
        } else {
            com.bumptech.glide.d_2.n("d2EKYQtjKF90bCJjCF8mZmY=", "Kep5gw5x")
        }
        android.support.v4.media.session.p_2.e?.let {
            Analytics.logEvent(it, "EQ_Click", "action", event)
        }
    }
}
