/*
 * Shows the presets from EqDataManager as a three-column grid in a bottom dialog. initData builds
 * a PresetAdapter from the repository's model list and selected index, and logs an EQ_Click event.
 * initView sizes the panel, wires the close and edit buttons through EqDialogClick, and attaches
 * the grid with its spacing decoration. Tapping edit ends in openEditorAndApply, which relies on
 * the modified flag that PresetAdapter sets when a cell is attached.
 */
package app.dialog2

import ads.util.AdUtils
import analytics.Analytics
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.equalizer.EqDataManager
import app.equalizer.EqDataSupplier
import app.equalizer2.EqualizerModel
import app.tasks.DispatchRunnable as PostedTask
import theme.ThemeConfigImpl
import ui.base.BaseBottomDialog
import lanrilor.sound.loud.speaker.booster.main.equalizer.EqEditActivity
import lanrilor.sound.loud.speaker.booster.R

/**
 * Bottom dialog listing the equalizer presets in a grid.
 */
class EqPresetDialog(
    @JvmField val activity: FragmentActivity,
    @JvmField val presets: EqDataSupplier,
) : BaseBottomDialog(activity) {
    @JvmField var recyclerView: RecyclerView? = null
    @JvmField var adapter: PresetAdapter? = null
    /**
     * Obtained once per dialog; initData reads the preset list and selected index from it.
     */
    @JvmField val repository: EqDataManager = EqDataManager.getInstance(activity)
    /**
     * Shared by the GridLayoutManager and the GridSpacingDecoration in initView; the decoration's
     * column math is only right when both get the same count.
     */
    @JvmField val spanCount: Int = 3

    override fun getLayoutRes(): Int = R.layout.dialog_eq_preset

    override fun initData() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setOnDismissListener(DialogDismissListener(this, 1))
        val repository = repository
        val models = repository.equalizerModelList
        val selected = repository.selectedIndex
        val callback = this
        // initView hands this adapter to the list, so the adapter is still null there unless this
        // method ran first.
        adapter = PresetAdapter(activity, models, selected, callback)
        val action = com.bumptech.glide.d_2.n("", "")
        val application = android.support.v4.media.session.p_2.e
        if (application != null) {
            Analytics.logEvent(application, "EQ_Click", "action", action)
        }
    }

    override fun initView() {
        val container = findViewById<View>(R.id.eq_preset_panel)
        val activity = activity
        if (container != null) {
            // The panel takes 74% of the screen height.
            val layoutParams = container.getLayoutParams() as ViewGroup.LayoutParams
            // Example: a 2000 px tall display gives a 1480 px panel, with toInt truncating any
            // fraction.
            layoutParams.height = (activity.getResources().getDisplayMetrics().heightPixels * 0.74f).toInt()
            container.setLayoutParams(layoutParams)
        }

        val closeView = findViewById<View>(R.id.eq_preset_close)
        if (closeView != null) {
            closeView.setOnClickListener { EqDialogClick(this, 0).invoke(it) }
        }

        val editView = findViewById<View>(R.id.eq_preset_edit)
        if (editView != null) {
            editView.setOnClickListener { EqDialogClick(this, 1).invoke(it) }
        }

        val list = findViewById<RecyclerView>(R.id.eq_preset_list)
        if (list != null) {
            recyclerView = list
            val spanCount = spanCount
            list.setLayoutManager(GridLayoutManager(context, spanCount))
            list.addItemDecoration(GridSpacingDecoration(activity, spanCount))
            list.setAdapter(adapter)
            val posted = recyclerView
            if (posted != null) {
                // post queues the task on the list's message queue instead of running it inside
                // initView.
                posted.post(PostedTask(this, 8))
            }
            // The shadow-toggling scroll listener is added only when this theme check passes, the
            // cast succeeds and the shadow view exists.
            if (AdUtils.isThemeChanged(ThemeConfigImpl.INSTANCE, activity)) {
                val manager = list.getLayoutManager() as? GridLayoutManager
                if (manager != null) {
                    val shadowView = findViewById<View>(R.id.eq_preset_shadow)
                    if (shadowView != null) {
                        list.addOnScrollListener(ScrollListener(this, manager, shadowView))
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Clears the "new" flag of presets that were already shown, saves the presets
         * and opens the equalizer editor.
         */
        @JvmStatic
        fun openEditorAndApply(activity: FragmentActivity) {
            val manager = EqDataManager.getInstance(activity)
            val shown = ArrayList<EqualizerModel>()
            for (model in manager.equalizerModelList) {
                // A preset counts as shown only if it is still new and its cell was attached,
                // since attaching sets modified; a new preset never scrolled into view keeps its
                // badge.
                if (model.isNew && model.modified) {
                    shown.add(model)
                }
            }
            if (!shown.isEmpty()) {
                // Called at most once, before the flags are cleared, and skipped when no new
                // preset was shown.
                EqDataManager.updateNewFlag(activity, true)
            }
            for (model in shown) {
                model.isNew = false
            }
            // Saving after the loop persists the cleared flags; the editor opens whether or not
            // anything changed.
            manager.saveModels(activity)
            activity.startActivity(Intent(activity, EqEditActivity::class.java))
        }
    }
}
