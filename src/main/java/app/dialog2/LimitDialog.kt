package app.dialog2

import android.app.Activity
import android.view.View
import ads.util.AdUtils
import app.ads.callbacks.ActionInvoker
import app.handler2.ActionDispatcher
import callback.ValueCallback
import kotlin.jvm.internal.Ref
import lanrilor.sound.loud.speaker.booster.R
import ui.base.BaseBottomDialog

/**
 * Confirmation sheet: confirm marks the choice and closes, cancel only closes; once closed after a
 * confirm, [target] runs (DismissHandler). The edge lighting screen uses it before a reset.
 */
class LimitDialog(val activity: Activity, val target: () -> Any?) : BaseBottomDialog(activity) {

    // Without a task the sheet only asks and closes
    constructor(activity: Activity) : this(activity, { Unit })

    val confirmed = Ref.BooleanRef()

    override fun getLayoutRes(): Int = R.layout.dialog_limit

    override fun initData() {
        confirmed.element = false
    }

    override fun initView() {
        findViewById<View>(R.id.tv_limit_confirm)?.let { confirm ->
            val action = ActionDispatcher(25, confirmed, this)
            AdUtils.setClickWithDelay(ValueCallback<Any?> { action.invoke(it) }, confirm)
        }
        findViewById<View>(R.id.tv_limit_cancel)?.let { cancel ->
            AdUtils.setClickWithDelay(ActionInvoker(this, 9), cancel)
        }
        setOnDismissListener(DismissHandler(confirmed, this, 10))
    }
}
