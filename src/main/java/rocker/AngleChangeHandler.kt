package rocker

import app.permission.PrefsStore
import app.settings3.SettingsStore
import lanrilor.sound.loud.speaker.booster.border.BorderSetActivity
import lanrilor.sound.loud.speaker.booster.borderlighting.view.MyRockerView
import kotlin.math.cos
import kotlin.math.sin

/**
 * Joystick of the hole position: while held, BorderConfig's handler moves the hole in the
 * joystick's direction (its dx in cornerRadius, dy in strokeWidth) and the light follows; on
 * release the position is saved.
 */
class AngleChangeHandler(val activity: BorderSetActivity) : MyRockerView.OnAngleChangeListener {

    override fun onStart() {
        val config = activity.permissionHelper ?: return
        config.setBorderType(activity.shape)
        config.visible = true
        config.handler.removeMessages(config.messageWhat)
        config.handler.sendEmptyMessage(config.messageWhat)
        activity.borderLightView?.setDragging(true)
    }

    override fun onAngleChange(angle: Double) {
        val config = activity.permissionHelper ?: return
        val radians = Math.toRadians(angle)
        config.cornerRadius = cos(radians).toFloat()
        config.strokeWidth = sin(radians).toFloat()
    }

    override fun onFinish() {
        val config = activity.permissionHelper ?: return
        config.visible = false
        config.handler.removeMessages(config.messageWhat)
        config.cornerRadius = 0f
        config.strokeWidth = 0f
        activity.borderLightView?.setDragging(false)
        val settings = SettingsStore.sharedLookup.s(activity)
        val prefs = PrefsStore.open(settings.appContext, settings.prefsName)
        when (settings.label) {
            "hole_round" -> {
                prefs.putFloat(SettingsStore.keyScaleA, settings.scaleA)
                prefs.putFloat(SettingsStore.keyPaddingA, settings.paddingA)
            }
            "hole_circle" -> {
                prefs.putFloat(SettingsStore.keyScaleB, settings.scaleB)
                prefs.putFloat(SettingsStore.keyPaddingB, settings.paddingB)
            }
        }
    }
}
