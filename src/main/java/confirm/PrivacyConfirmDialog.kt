/*
 * A bottom dialog that back and outside taps cannot close; each of its two buttons closes it and
 * hands the choice to the caller's callback.
 */
package confirm

import android.app.Activity
import android.view.View
import lanrilor.sound.loud.speaker.booster.R
import ui.base.BaseBottomDialog

/** Asked when leaving the privacy screen by back: [onResult](true) agrees, false leaves. */
class PrivacyConfirmDialog(activity: Activity, private val onResult: (Boolean) -> Unit) : BaseBottomDialog(activity) {

    override fun getLayoutRes(): Int = R.layout.dialog_privacy_confirm

    override fun initData() {
        setCancelable(false)
    }

    override fun initView() {
        findViewById<View>(R.id.bt_privacy_agree)?.setOnClickListener { answer(true) }
        findViewById<View>(R.id.bt_privacy_exit)?.setOnClickListener { answer(false) }
    }

    private fun answer(agree: Boolean) {
        // Dismissed first, so the callback runs with the dialog already gone.
        dismiss()
        onResult(agree)
    }
}
