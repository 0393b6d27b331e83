/*
 * Bottom prompt dialog that shows a device message, a theme-dependent logo and allow and close
 * buttons. Allow sets confirmed to true before dismissing, and close only dismisses; both go
 * through DialogDismissClick. The dismiss listener set in initView receives this dialog and can
 * read confirmed.
 */
package app.dialog2

import ads.util.AdUtils
import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import anim.animateButton
import theme.ThemeConfigImpl
import ui.base.BaseBottomDialog
import lanrilor.sound.loud.speaker.booster.R

class PromptDialog(val act: Activity, val clickListener: ((Boolean) -> Unit)?) : BaseBottomDialog(act) {
    /**
     * Stays false unless the allow button was the one that closed the dialog.
     */
    var confirmed: Boolean = false

    override fun getLayoutRes(): Int {
        return R.layout.dialog_prompt
    }

    override fun initData() {

    }

    override fun initView() {
        findViewById<AppCompatTextView>(R.id.tv_message)?.text = act.getString(R.string.prompt_message, act.getString(R.string.device))
        val imgLogo = findViewById<AppCompatImageView>(R.id.boost_ic)
        // The cost2 theme gets its own logo image, and every other theme uses the default one.
        if (AdUtils.getThemeName(act) == ThemeConfigImpl.INSTANCE.getThemeCost2()) imgLogo?.setImageResource(R.drawable.img_dialog_cost2) else imgLogo?.setImageResource(R.drawable.img_dialog)
        (findViewById<View>(R.id.btn_allow)).also {
            it?.let { view -> view.setOnClickListener { v -> DialogDismissClick(this, 0).invoke(v) } }
            it?.let { view -> animateButton(context, view) }
        }
        (findViewById<View>(R.id.btn_close)).also {
            it?.let { view -> view.setOnClickListener { v -> DialogDismissClick(this, 1).invoke(v) } }
        }
        // Registered at the end of initView, so it is in place before either button can dismiss
        // the dialog.
        setOnDismissListener(DismissDispatcher(this, 4))
    }
}
