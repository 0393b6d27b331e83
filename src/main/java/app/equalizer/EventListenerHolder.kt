package app.equalizer

import androidx.activity.OnBackPressedCallback
import lanrilor.sound.loud.speaker.booster.main.equalizer.EqEditActivity
import ui.base.BaseActivity
import java.util.concurrent.CopyOnWriteArrayList

// Back-press callback, tagged with the kind and the object that created it:
// kind 0 = the preset editor (save the list, then close), kind 1 = a FragmentManager (pop its back stack).
class EventListenerHolder(enabled: Boolean) : OnBackPressedCallback(enabled) {
    var callback: (() -> Unit)? = null
    var kind: Int = 0
    var owner: Any? = null
    val listeners = CopyOnWriteArrayList<Any>()

    constructor(activity: BaseActivity, kind: Int) : this(true) {
        this.kind = kind
        owner = activity
    }

    constructor(host: androidx.fragment.app.FragmentManager) : this(false) {
        kind = 1
        owner = host
    }

    override fun handleOnBackPressed() {
        if (kind == 1) {
            (owner as androidx.fragment.app.FragmentManager).popBackStack()
            return
        }
        val activity = owner as EqEditActivity
        activity.eqDataMg.saveModels(activity)
        activity.finish()
    }
}
