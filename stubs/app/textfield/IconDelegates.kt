// Stand-in for material's text field end-icon delegates (clear and dropdown), named by
// app.tasks.DispatchRunnable kinds 17 and 18.
package app.textfield

import android.widget.AutoCompleteTextView

class ClearIconDelegate {
    @JvmField var iconVisible: Boolean = false

    fun animateIcon(show: Boolean) {
        iconVisible = show
    }
}

class DropdownIconDelegate(@JvmField val autoCompleteTextView: AutoCompleteTextView) {
    @JvmField var popupDirty: Boolean = false
    @JvmField var iconChecked: Boolean = false

    fun setIconChecked(checked: Boolean) {
        iconChecked = checked
    }
}

// Named by app.volume.ui.ClickHandler2 kinds 1-3 (the clear, dropdown and password end icons).
class ClearTextIconHelper(@JvmField val editText: android.widget.EditText?) {
    fun refreshIconState() {
        editText?.refreshDrawableState()
    }
}

class DropdownIconHelper(@JvmField val autoCompleteTextView: AutoCompleteTextView) {
    fun showDropdown() {
        autoCompleteTextView.showDropDown()
    }
}

class PasswordIconHelper(@JvmField val editText: android.widget.EditText?) {
    fun refreshIconState() {
        editText?.refreshDrawableState()
    }
}
