/*
 * Builds and shows a bottom-anchored name-entry dialog, all within its constructor. It inflates
 * the layout, wires a text watcher and the clear, confirm and cancel handlers, prefills and
 * selects any initial text, and raises the keyboard after a short delay. The handler objects
 * receive this instance and read its fields: items and names for the duplicate check, and
 * hostActivity and the two text colours for restyling. The AlertDialog is stored in dialog last,
 * and the confirm handler uses it to close the window.
 */
package app.dialog2

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.handler2.ActionDispatcher
import app.volume.ui.ClickHandler
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import ads.util.AdUtils
import ads.util.AdUtils.Companion.logError
import theme.ThemeConfig
import lanrilor.sound.loud.speaker.booster.R
import java.util.ArrayList

class InputDialog(activity: Activity, val items: ArrayList<*>, hintText: Int, inputText: String, showButton: Int, callback: InputCallback) : ThemeConfig {
    var dialog: AlertDialog? = null
    /**
     * Null until the first confirm press, when InputConfirmClick fills it with the existing preset
     * names.
     */
    var names: java.util.AbstractCollection<*>? = null
    /**
     * Kept as Any and cast back to Activity by InputTextWatcher and by the dialog builder below.
     */
    var hostActivity: Any? = null
    /**
     * Both colour fields hold colour resource ids, not colour values; InputTextWatcher passes them
     * to ContextCompat.getColor.
     */
    var enabledTextColor: Int
    var disabledTextColor: Int
    val rootView: View

    init {

        this.hostActivity = activity
        this.rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_search_playlist, null)
        enabledTextColor = resolveAttrColor(
            activity,
            R.attr.buttonEnabledTextColor,
            R.color.app0
        )
        disabledTextColor = resolveAttrColor(
            activity,
            R.attr.buttonDisabledTextColor,
            R.color.borderTran
        )
        val tvTitle = this.rootView.findViewById<AppCompatTextView>(R.id.tv_title)
        val edtSearch = this.rootView.findViewById<AppCompatEditText>(R.id.edt_search_prf_ps)
        val layoutLine = this.rootView.findViewById<View>(R.id.view4)
        val imDelete = this.rootView.findViewById<AppCompatImageView>(R.id.im_delete)
        val tvError = this.rootView.findViewById<AppCompatTextView>(R.id.tv_request_name_wrong)
        val btnConfirm = this.rootView.findViewById<AppCompatButton>(R.id.button1)
        val btnCancel = this.rootView.findViewById<AppCompatButton>(R.id.button2)
        // The watcher is added before the setText below, so a prefilled name already runs it and
        // enables the confirm button.
        edtSearch.addTextChangedListener(InputTextWatcher(this, layoutLine, imDelete, tvError, btnConfirm, this.rootView))
        tvTitle.setText(hintText)

        if (inputText.length > 0) {
            edtSearch.setText(inputText)
            // Selects the whole prefilled name, so typing replaces it; for example, "Rock" selects
            // 0 to 4.
            edtSearch.setSelection(0, inputText.length)
        }
        try {
            // The runnable runs 300 ms later, after d.show() below, so this try only guards the
            // posting and not requestFocus or showSoftInput.
            edtSearch.postDelayed({ edtSearch.requestFocus(); (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(edtSearch, 0) }, 300)
        } catch (e: Exception) {
            logError("showSoftInputError", e)
        }
        btnConfirm.setText(showButton)
        btnCancel.setText(R.string.text_cancel)
        imDelete.setOnClickListener { ClickHandler(edtSearch, 7).invoke(it) }
        btnConfirm.setOnClickListener { InputConfirmClick(edtSearch, this, layoutLine, this.rootView, tvError, callback).invoke(btnConfirm) }
        btnCancel.setOnClickListener { ActionDispatcher(10, this, callback).invoke(btnCancel) }
        // Built with create() rather than show(), so the view, the cancel rules and the dismiss
        // listener are all set before it appears.
        val d: AlertDialog = AlertDialog.Builder(hostActivity as Activity, R.style.TransparentCompactDialog).create()
        d.setView(this@InputDialog.rootView)
        // Back presses and outside taps do not close it; the button handlers close it.
        d.setCancelable(false)
        d.setCanceledOnTouchOutside(false)
        d.setOnDismissListener(DismissDispatcher(this, 5))
        d.show()
        val wm = d.getWindow()
        wm?.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        val lm: WindowManager.LayoutParams? = wm?.attributes
        // Width is 93.6% of the screen width, truncated; for example, a 1080 px screen gives 1010
        // px.
        lm?.width = (d.context.resources.displayMetrics.widthPixels * 0.936).toInt()
        lm?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lm?.y = com.bumptech.glide.c_2.r(R.dimen.dialogBottomOffset, d.context)
        wm?.attributes = lm
        // Stored only after setup finishes; InputConfirmClick dismisses through this field.
        dialog = d
    }


    /** Colour resource of theme attribute [attr] ([defColor] when the theme lacks it); InputTextWatcher resolves it. */
    fun resolveAttrColor(activity: Activity, attr: Int, defColor: Int): Int =
        AdUtils.resolveThemeAttrOrDefault(this, activity, attr, defColor)

    /** Background of [view] from theme attribute [attr] ([defDrawable] when the theme lacks it). */
    fun applyThemeBackground(view: View, activity: Activity, attr: Int, defDrawable: Int) {
        // The resolved id is used as a drawable resource, so the theme attribute must name a
        // drawable.
        view.setBackgroundResource(AdUtils.resolveThemeAttrOrDefault(this, activity, attr, defDrawable))
    }
}
