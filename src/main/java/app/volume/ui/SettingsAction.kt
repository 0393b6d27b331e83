/*
 * Runs one VolumeFragment action chosen by the tag and returns its result. Tags 0–4 show a
 * localized toast, and 1 and 3 show the same theme string. Tags 5 and 8 push a stored volume to
 * audioManagerUtil. Tags 6 and 7 return a view model held by the application, and any other tag
 * resets the knob from the saved tile size. Most branches return Unit, and the view-model branches
 * return null when the fragment has no activity.
 */
package app.volume.ui

import androidx.lifecycle.ViewModelProvider
import app.settings.AppSettings
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.app.XBoosterApplication

class SettingsAction(private val fragment: VolumeFragment, private val tag: Int): () -> Any? {
    override fun invoke(): Any? =
        when (tag) {
            0 -> fragment.getString(R.string.rating).let { fragment.showToast(it) }
            1 -> { fragment.getString(R.string.theme).let { fragment.showToast(it) } }
            2 -> { fragment.getString(R.string.stats).let { fragment.showToast(it) } }
            3 -> { fragment.getString(R.string.theme).let { fragment.showToast(it) } }
            4 -> fragment.getString(R.string.limit_sound).let { fragment.showToast(it) }

            5 -> {
                fragment.audioManagerUtil.setVolume(fragment.currentSystemVolume)
                Unit
            }

            8 -> {
                // Restores currentSystemVolume first, so later reads of it and the value applied
                // here agree; the seek bar then gets the matching lastProgress.
                fragment.currentSystemVolume = fragment.lastSystemVolume

                val actionTag = fragment.currentSystemVolume
                fragment.audioManagerUtil.setVolume(actionTag)

                fragment.sbVolumeProgress.progress = fragment.lastProgress
                Unit
            }

            // The application is cast to XBoosterApplication and used as the ViewModelStoreOwner,
            // so repeated calls get the instance held in that store rather than a new one per
            // fragment.
            6 -> fragment.activity?.application?.let { application ->
                ViewModelProvider(
                    application as XBoosterApplication,
                    ViewModelProvider.AndroidViewModelFactory(application)
                ).get(VolumeViewModel::class.java)
            }
            7 -> fragment.activity?.application?.let { application ->
                ViewModelProvider(
                    application as XBoosterApplication,
                    ViewModelProvider.AndroidViewModelFactory(application)
                ).get(AppViewModel::class.java)
            }

            else -> {
                // The flag is set before the knob moves; without a context it stays set and the
                // knob is left unchanged.
                fragment.skipNextUpdate = true
                fragment.context?.let { context ->
                    val settings = AppSettings.getInstance(context)
                    val currentIndex = settings.getTileSize()
                    fragment.knobNeedleView.setProgress(currentIndex)
                }
                Unit
            }
        }
}
