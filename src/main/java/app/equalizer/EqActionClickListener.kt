/*
 * Handles clicks for two kinds of row. Kind 0 deletes the preset at index from the EqEditActivity
 * editor, and any other kind passes the tapped preset of a PresetList to that list's listener. On
 * delete, the model list is changed and saved first. Then the selection is repaired, the adapter
 * is refreshed from the manager, and a toast confirms the deletion.
 */
package app.equalizer

import android.view.View
import app.audio2.AdType
import app.audio2.VolumeHelper
import ad.parser.PresetList
import analytics.Analytics
import lanrilor.sound.loud.speaker.booster.main.equalizer.EqEditActivity
import lanrilor.sound.loud.speaker.booster.R

class EqActionClickListener(private val index: Int, private val kind: Int, private val target: Any?) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val activity = target as EqEditActivity

                // Read before the removal so the still-selected model can be found at its shifted
                // position afterwards; e.g. with selection 3 and index 1 deleted, indexOf finds it
                // at 2.
                val currentModel = activity.eqDataMg.getModel(activity.eqDataMg.selectedIndex)
                activity.eqDataMg.equalizerModelList.removeAt(index)
                activity.eqDataMg.saveModels(activity)
                activity.eqDataMg.setEqEnabled(activity, true)

                val manager = activity.eqDataMg
                if (!manager.useCustom) {
                    // When the selected preset itself is deleted, selection falls back to the
                    // first preset and its bands are applied at once.
                    if (index == manager.selectedIndex) {
                        manager.selectModel(0, activity)
                        val selected = activity.eqDataMg.equalizerModelList[0]
                        val presetName = selected.presetName.replace(" ", "")
                        android.support.v4.media.session.p_2.e?.let { app -> Analytics.logEvent(app, "EQ_Usage", "action", presetName) }
                        val helper = Analytics.getInstance()
                        helper.prepare(activity)
                        val enabled = activity.eqDataMg.isEnabled(activity)
                        // In this branch useCustom is false, so loadModels returns the bands of
                        // preset 0.
                        helper.applyList(activity.eqDataMg.loadModels(activity), enabled)
                        VolumeHelper.updateNotification(AdType.EQ_NAME)
                    } else if (currentModel != null) {
                        val newIndex = manager.equalizerModelList.indexOf(currentModel)
                        activity.eqDataMg.selectModel(newIndex, activity)
                    }
                }

                val adapter = activity.eqEditAdapter
                adapter.bands = activity.eqDataMg.equalizerModelList
                adapter.selectedIndex = activity.eqDataMg.selectedIndex
                adapter.notifyDataSetChanged()

                val source = com.bumptech.glide.d_2.n("", "")
                android.support.v4.media.session.p_2.e?.let { app -> Analytics.logEvent(app, "EQ_Edit", "action", source) }

                val message = activity.getString(R.string.eq_preset_deleted)
                activity.showOperationToast(activity, message)
            }
            else -> {
                val list = target as PresetList
                // Out-of-range indexes are ignored, and nothing is forwarded if the listener is no
                // longer present.
                if (index >= 0 && index < list.presets.size) {
                    val preset = list.presets[index]
                    list.listener.get()?.onPresetClick(preset)
                }
            }
        }
    }
}
