/*
 * Bottom dialog that shows a volume level and offers reset and set actions. initData logs a
 * Pop_Adjust event carrying the Android release and a brand-model string. initView labels the
 * level, wires the reset and set clicks, and installs a DismissHandler. The set click and the
 * dismiss handler share one BooleanRef created in initView, which links the two.
 */
package app.dialog2

import analytics.logEvent
import android.app.Activity
import android.os.Build
import android.support.v4.media.session.p_2
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.volume.ui.ClickHandler
import app.prompt.DismissListener
import app.handler2.ActionDispatcher as ClickAction
import kotlin.jvm.internal.Ref
import ui.base.BaseBottomDialog
import lanrilor.sound.loud.speaker.booster.R

class VolumeLevelDialog(val act: Activity, val volumeLevel: Float, val clickListener: (() -> Unit)?, val dismissListener: DismissListener) : BaseBottomDialog(act) {

    // DismissHandler's name for the set action
    val callback: () -> Unit
        get() = { clickListener?.invoke() }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_volume_level

    }

    override fun initData() {
        val release = Build.VERSION.RELEASE
        // For example, brand "B" and model "M" give "B-M".
        val modelName = Build.BRAND + "-" + Build.MODEL
        val eventValue = com.bumptech.glide.d_2.n("", "") + release +
                com.bumptech.glide.d_2.n("", "") + modelName
        p_2.e?.logEvent("Pop_Adjust", "action", eventValue)
    }

    override fun initView() {
        val tv2 = findViewById<AppCompatTextView>(R.id.tv2)
        // Exactly 0 and 200 get the min and max strings; other values are truncated, so 87.6 shows
        // "87%".
        tv2?.text = when {
            volumeLevel == 0F -> act.getString(R.string.volume_level_min)
            volumeLevel == 200F -> act.getString(R.string.volume_level_max)
            else -> "${volumeLevel.toInt()}%"
        }

        val clickReset = findViewById<View>(R.id.reset_click)
        clickReset?.let {
            it.setOnClickListener { v -> ClickHandler(this, 9).invoke(v) }
        }

        // A single ref is handed to both the set click and the dismiss handler, so they share one
        // flag.
        val refDialog = Ref.BooleanRef()
        val clickSet = findViewById<View>(R.id.set_click)
        clickSet?.let {
            it.setOnClickListener { v -> ClickAction(11, refDialog, this).invoke(v) }
        }

        setOnDismissListener(DismissHandler(this, refDialog, 4))
    }
}
