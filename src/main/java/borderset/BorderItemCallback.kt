/*
 * Routes a slider row's value by shape kind and row position: while the finger moves, the matching
 * BorderLightView setter redraws the preview, and on release the value is cached in the settings
 * store and written to preferences under the matching key. A position means the same measure in
 * both methods, so a row added to one tree needs its twin in the other.
 */
package borderset

import app.permission.PrefsStore
import app.settings3.SettingsStore
import border.settings.BorderCallback
import lanrilor.sound.loud.speaker.booster.border.BorderSetActivity
import lanrilor.sound.loud.speaker.booster.borderlighting.view.BorderLightView

/**
 * Slider rows of the edge lighting screen, by [kind]: 3 = border (width, top radius, bottom
 * radius, speed), 2 = notch (top width, bottom width, height, top radius, bottom radius),
 * 1 = water drop (top width, height, top radius, bottom radius), 0 = hole (circle: radius;
 * round: width, radius). A move redraws the preview; letting go saves the value.
 */
class BorderItemCallback(val activity: BorderSetActivity, val kind: Int) : BorderCallback {

    override fun onProgressChanged(position: Int, progress: Int) {
        // Without a preview view the move is ignored; the value is still saved on release.
        val view: BorderLightView = activity.borderLightView ?: return
        when (kind) {
            3 -> when (position) {
                0 -> view.setBorderWidth(progress)
                // Top radius goes through a static setter that takes the view, unlike its
                // siblings.
                1 -> BorderLightView.setBorderTopRadius(view, progress)
                2 -> view.setBorderBtmRadius(progress)
                3 -> view.setSpeed(progress)
            }
            2 -> when (position) {
                0 -> view.setNotchTopWidth(progress)
                1 -> view.setNotchBtmWidth(progress)
                2 -> view.setNotchHeight(progress)
                3 -> view.setNotchTopRadius(progress)
                4 -> view.setNotchBtmRadius(progress)
            }
            1 -> when (position) {
                0 -> view.setNotchTopWidth(progress)
                1 -> view.setNotchHeight(progress)
                2 -> view.setNotchTopRadius(progress)
                3 -> view.setNotchBtmRadius(progress)
            }
            else -> if (activity.shape == "hole_circle") {
                view.setHoleRadius(progress)
            } else when (position) {
                0 -> view.setHoleWidth(progress)
                1 -> view.setHoleRadius(progress)
            }
        }
    }

    override fun onStopTracking(position: Int, progress: Int) {
        // The settings holder for this activity; each case below updates its cached field and
        // yields the matching preference key.
        val s = SettingsStore.sharedLookup.s(activity)
        val key: String = when (kind) {
            // Position 3 (speed) and any other position fall to the else branch, saving size A.
            3 -> when (position) {
                0 -> { s.cachedSizeB = progress; SettingsStore.keySizeB }
                1 -> { s.cachedSizeC = progress; SettingsStore.keySizeC }
                2 -> { s.cachedSizeD = progress; SettingsStore.keySizeD }
                else -> { s.cachedSizeA = progress; SettingsStore.keySizeA }
            }
            2 -> when (position) {
                0 -> { s.cachedSizeE = progress; SettingsStore.keySizeE }
                1 -> { s.cachedSizeF = progress; SettingsStore.keySizeF }
                2 -> { s.cachedSizeG = progress; SettingsStore.keySizeG }
                3 -> { s.cachedSizeH = progress; SettingsStore.keySizeH }
                else -> { s.cachedSizeI = progress; SettingsStore.keySizeI }
            }
            1 -> when (position) {
                0 -> { s.cachedSizeJ = progress; SettingsStore.keySizeJ }
                1 -> { s.cachedSizeK = progress; SettingsStore.keySizeK }
                2 -> { s.cachedSizeL = progress; SettingsStore.keySizeL }
                else -> { s.cachedSizeM = progress; SettingsStore.keySizeM }
            }
            else -> if (activity.shape == "hole_circle") {
                // The circle hole's radius is saved under the height-limit key, whatever the row
                // position.
                s.cachedHeightLimit = progress
                SettingsStore.keyHeightLimit
            } else if (position == 0) {
                s.cachedSizeN = progress
                SettingsStore.keySizeN
            } else {
                s.cachedSizeO = progress
                SettingsStore.keySizeO
            }
        }
        // Written after the cache, progress before key in this store's argument order; e.g.
        // dragging the notch height row to 40 caches sizeG = 40 and stores 40 under keySizeG.
        PrefsStore.open(s.appContext, s.prefsName).putInt(progress, key)
    }
}
