/*
 * Supplies EqualizerFragment with one of two results, chosen by kind. Any nonzero kind returns the
 * application-scoped VolumeViewModel. Kind 0 applies the selected preset: it logs usage, copies
 * the preset's band levels into the fragment, pushes them to the equalizer manager, refreshes the
 * notification, shows a toast and updates the band sliders.
 */
package app.equalizer

import androidx.lifecycle.ViewModelProvider
import analytics.Analytics
import app.audio2.AdType as UpdateType
import app.audio2.VolumeHelper
import app.volume.ui.VolumeViewModel
import app.media.util.AppUtils2 as ToastUtils
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.app.XBoosterApplication

class EqDataSupplier(val owner: EqualizerFragment, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        if (kind != 0) {
            val activity = owner.activity
            if (activity != null) {
                val application = activity.application
                if (application != null) {
                    // The application itself is the ViewModelStoreOwner, so every caller gets the
                    // same VolumeViewModel for as long as the process lives. The cast fails if the
                    // application is not an XBoosterApplication.
                    return ViewModelProvider(application as XBoosterApplication, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
                        .get(VolumeViewModel::class.java)
                }
            }
            // Null is returned when the fragment is detached.
            return null
        }

        val context = owner.context
        if (context != null) {
            val dataMg = owner.eqDataMg
            val currModel = dataMg.getModel(dataMg.selectedIndex)
            if (currModel != null) {
                if (currModel.custom) {
                    val event = com.bumptech.glide.d_2.n("", "")
                    android.support.v4.media.session.p_2.e?.let {
                        Analytics.logEvent(it, "EQ_Usage", "action", event)
                    }
                } else {
                    // A built-in preset is logged by its name with spaces removed, so "Hip Hop"
                    // becomes "HipHop".
                    val event = currModel.presetName.replace(" ", "")
                    android.support.v4.media.session.p_2.e?.let {
                        Analytics.logEvent(it, "EQ_Usage", "action", event)
                    }
                }

                owner.prepareApply(context)
                // A new list, so adding or removing entries in currBandLevels does not change the
                // preset's own list.
                owner.currBandLevels = ArrayList(currModel.bands)
                val manager = owner.equalizerManager
                val enabled = owner.eqDataMg.isEnabled(context)
                // Levels are applied whether or not the equalizer is enabled, and the flag is
                // passed along to the manager.
                manager.applyList(owner.currBandLevels, enabled)
                VolumeHelper.updateNotification(UpdateType.EQ_NAME)
                val message = owner.getString(R.string.toast_presetapply)
                ToastUtils.showToast(context, message, 0, true)
                owner.bandAdapter?.updateValues(owner.currBandLevels, owner.rcvEqAdjust)
            }
        }
        // This path returns Unit, also when the context or the selected model is missing.
        return Unit
    }
}
