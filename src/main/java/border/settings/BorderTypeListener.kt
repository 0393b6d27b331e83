/*
 * Reacts to border-shape selection by clearing the activity's container, choosing a shape string
 * and extra layout by list position, then saving the shape to cached settings and preferences and
 * passing it to the preview border view.
 */
package border.settings

import app.handler.OnTypeSelectedListener
import app.settings3.SettingsStore
import app.permission.PrefsStore
import lanrilor.sound.loud.speaker.booster.border.BorderSetActivity

class BorderTypeListener(val activity: BorderSetActivity) : OnTypeSelectedListener,
    NotchTypeListener {
    override fun onDistanceLevel(level: Int) {
        activity.permissionHelper?.step = level
    }

    override fun onTypeSelected(position: Int, type: String) {
        activity.container?.removeAllViews()
        // Positions outside 0 to 3 leave shape unchanged, yet the container is still cleared and
        // the current shape saved again; position 2 takes its shape from the stored label.
        when (position) {
            0 -> activity.shape = "full"
            1 -> {
                activity.shape = "water_drop"
                activity.addWaterDropLayout()
            }

            2 -> {
                activity.shape = SettingsStore.s(activity).label
                activity.addHoleLayout()
            }

            3 -> {
                activity.shape = "notch"
                activity.addNotchLayout()
            }
        }
        val settings = SettingsStore.s(activity)
        val shape = activity.shape
        settings.cachedTitle = shape
        PrefsStore.open(settings.appContext, settings.prefsName).putString(SettingsStore.keyTitle, shape)
        activity.borderLightView?.setBorderType(activity.shape)
    }
}
