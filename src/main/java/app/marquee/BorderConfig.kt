/*
 * Holds hole size, display aspect ratio and related drawing values for the border setting screen.
 * The constructor computes the aspect ratio from display metrics and loads hole sizes through
 * setBorderType. It then creates a main-looper MessageHandler bound to this object.
 */
package app.marquee

import android.os.Looper
import android.util.DisplayMetrics
import app.audio.MessageHandler
import app.settings3.SettingsStore
import lanrilor.sound.loud.speaker.booster.border.BorderSetActivity

public class BorderConfig(
    public final val activity: BorderSetActivity,
    borderType: String
) {
    public var visible: Boolean = false
    public var holeWidth: Float = 0.0F
    public var holeHeight: Float = 0.0F
    /**
     * Width divided by height, so a 1080 by 2340 display gives about 0.46; stays 1.0 when display
     * metrics are unavailable.
     */
    public var aspectRatio: Float = 0.0F
    public var cornerRadius: Float = 0.0F
    public var strokeWidth: Float = 0.0F
    public var orientation: Int = 0
    // How far the hole joystick is pushed (MyRockerView level)
    public var step: Int = 0
    @JvmField
    public var borderType: String = borderType
    public final val messageWhat: Int = 5252
    public final val handler: MessageHandler
    /**
     * Only "hole_round" and "hole_circle" reload holeWidth and holeHeight from the shared
     * settings, each from its own pair of fields; any other type keeps the previous sizes, which
     * are 0 at construction.
     */
    public fun setBorderType(borderType: String) {
        this.borderType = borderType
        val owner: BorderSetActivity = activity
        if (borderType == "hole_round") {
            val lookup: SettingsStore.Lookup = SettingsStore.sharedLookup
            this.holeWidth = lookup.s(owner).scaleA
            this.holeHeight = lookup.s(owner).paddingA
        } else if (borderType == "hole_circle") {
            val lookup: SettingsStore.Lookup = SettingsStore.sharedLookup
            this.holeWidth = lookup.s(owner).scaleB
            this.holeHeight = lookup.s(owner).paddingB
        }
    }

    /**
     * Aspect ratio is computed first, then hole sizes are loaded, and the handler is created last
     * with code 7.
     */
    init {
        var ratio: Float = 1.0F
        val displayMetrics: DisplayMetrics? = activity.getResources().getDisplayMetrics()
        if (displayMetrics != null) {
            ratio = displayMetrics.widthPixels.toFloat() / displayMetrics.heightPixels.toFloat()
        }

        this.aspectRatio = ratio

        this.setBorderType(borderType)
        handler = MessageHandler(this, Looper.getMainLooper(), 7)
    }
}
