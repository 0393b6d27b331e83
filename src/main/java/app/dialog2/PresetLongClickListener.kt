package app.dialog2

import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.FragmentActivity

/** Long press on a preset of the picker: opens the preset editor, as the dialog's edit button does. */
class PresetLongClickListener(
    private val holder: PresetViewHolder,
    private val adapter: PresetAdapter,
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        if (holder.bindingAdapterPosition !in adapter.items.indices) return false
        var context = v.context
        while (context !is FragmentActivity && context is ContextWrapper) context = context.baseContext
        val activity = context as? FragmentActivity ?: return false
        EqPresetDialog.openEditorAndApply(activity)
        return true
    }
}
