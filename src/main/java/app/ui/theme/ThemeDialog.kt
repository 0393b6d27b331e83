/*
 * A bottom dialog where the user picks a ColorScheme entry by moving a seek bar whose position is
 * derived from the stored scheme's ordinal. initData makes the dialog cancelable and logs an
 * event. initView then fills the two colour fields, positions the seek bar, and styles three
 * labels so the one matching the current index looks selected. Seek bar changes go to a
 * MultiSeekBarListener built with code 2. The close and apply buttons go to handlers built with
 * codes 18 and 15, and the apply handler also receives the seek bar. initView must run before
 * anything reads the colour fields or labelViews.
 */
package app.ui.theme

import ads.AdChoicesParser
import analytics.Analytics as EventTracker
import android.app.Activity
import android.support.v4.media.session.p_2
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import ui.base.BaseBottomDialog
import com.bumptech.glide.d_2
import androidx.core.content.ContextCompat
import app.handler2.ActionDispatcher
import app.volume.ui.ClickHandler
import app.volume.ui.MultiSeekBarListener
import app.volume.ui.SettingsCallback
import androidx.core.content.res.ResourcesCompat
import app.haptics.VibrateStrength as ColorScheme
import app.settings.AppSettings
import theme.ThemeConfig
import ads.util.AdUtils
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.view.GraduatedSeekBar

class ThemeDialog(val activity: Activity, val listener: SettingsCallback) : BaseBottomDialog(activity), ThemeConfig {

    /**
     * Both colours stay 0 until initView resolves them. Every label is painted with one of the
     * two, according to its isSelected state.
     */
    var unselectedColor = 0
    var selectedColor = 0
    /**
     * Null until initView runs. A label's position in this list is the index compared with the
     * seek bar index, so the order of the three lookups matters. An entry is null when its view id
     * is not found in the layout.
     */
    var labelViews: ArrayList<AppCompatTextView?>? = null

    companion object {
        const val INDEX_NONE = 0
    }

    override fun getLayoutRes(): Int = R.layout.dialog_levierr_no_ss

    override fun initData() {
        // Both back presses and touches outside the sheet close the dialog.
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        val label = d_2.n("", "")
        val app = p_2.e
        // The event is logged only when p_2.e is non-null; otherwise the dialog opens with no
        // event.
        if (app != null) {
            EventTracker.logEvent(app, "Sidebar", "action", label)
        }
    }

    override fun initView() {
        val context = context
        // The helper returns a resource id, which ContextCompat turns into a colour int. The
        // second id is the one named for use when the attribute is not resolved.
        unselectedColor = ContextCompat.getColor(
            context, AdUtils.resolveThemeAttrOrDefault(this, context, R.attr.colorOnSurface, R.color.sidebar_item_unselected)
        )
        selectedColor = ContextCompat.getColor(
            context, AdUtils.resolveThemeAttrOrDefault(this, context, R.attr.colorPrimary, R.color.colorPrimary)
        )
        val seekBar = findViewById<GraduatedSeekBar>(R.id.drawer_seekbar_color_scheme)

        labelViews = arrayListOf(
            findViewById<AppCompatTextView>(R.id.tvZero),
            findViewById<AppCompatTextView>(R.id.tvMono),
            findViewById<AppCompatTextView>(R.id.tvBoosted)
        )

        seekBar?.let {
            // When p_2.z(activity) is true, the position is mirrored as entries.size - 1 -
            // ordinal. For example, with three entries and a stored ordinal of 0, progress becomes
            // 3 - 1 - 0 = 2; without mirroring it stays 0.
            seekBar.progress = if (p_2.z(activity)) (ColorScheme.entries.size - 1 - AppSettings.getInstance(activity).getColorScheme()
                .ordinal) else AppSettings.getInstance(activity).getColorScheme().ordinal
            seekBar.setOnSeekBarChangeListener(MultiSeekBarListener(2, this, seekBar))

            labelViews?.forEachIndexed { index, appCompatTextView ->
                val nIndex = if (p_2.z(activity)) seekBar.max - seekBar.progress else seekBar.progress
                if (appCompatTextView != null) {
                    // isSelected is set first because the colour and font steps below both read
                    // it.
                    appCompatTextView.isSelected = index == nIndex
                }
                if (appCompatTextView != null) {
                    appCompatTextView.setTextColor(if (appCompatTextView.isSelected) selectedColor else unselectedColor)
                }
                if (appCompatTextView != null) {
                    appCompatTextView.typeface = ResourcesCompat.getFont(activity,
                        if (appCompatTextView.isSelected) R.font.poppins_medium else R.font.poppins_light)
                }
            }
        }

        // Each button gets a delayed click handler and then the same AdChoicesParser treatment. A
        // button missing from the layout is skipped silently.
        findViewById<View>(R.id.btnClose)?.let { button ->
            AdUtils.setClickWithDelay(ClickHandler(this, 18), button)
            AdChoicesParser.applyTo(this.context, button)
        }
        findViewById<View>(R.id.btnApply)?.let { button ->
            AdUtils.setClickWithDelay(ActionDispatcher(15, this, seekBar), button)
            AdChoicesParser.applyTo(this.context, button)
        }
    }
}
