/*
 * Runnable that picks one of four actions from the integer tag override, casting the untyped
 * command to the type that action needs and using the boolean flag. Tag 0 updates an audio
 * player's flag, tag 1 opens the volume dialog beside the floating button, tag 2 may show a
 * pending ad, and every other tag calls Wg.a.
 */
package app.tasks

import android.content.Context
import android.view.View
import android.view.Window
import android.view.WindowManager

import com.inmobi.media.Wg

import org.json.JSONObject

import lanrilor.sound.loud.speaker.booster.app.XBoosterApplication
import lanrilor.sound.loud.speaker.booster.main.MainActivity

import app.dialog2.BoosterVolumeDialog
import app.volume.ui.DialogController
import app.volume.ui.FloatingBallManager
import theme.ThemeConfigImpl
import ads2.InterstitialAdController as AdHub
import billing.PurchaseState
import config.ConfigStore
import platform.PlatformInfo
import player.FlagEvent
import app.settings.AppSettings
import analytics.Analytics as EventLogger

class ActionTask(val command: Any?, val boolean: Boolean, val override: Int) : Runnable {

    /**
     * Builds the tag-2 form, with the activity as command, so run goes straight to showPendingAd.
     */
    constructor(value:Boolean, mainActivity: MainActivity):this(mainActivity,value,2)

    override fun run() {
        when (this.override) {

            0 -> {
                this.command as AudioEventDispatcher
                this.updateFlag()
            }

            1 -> {
                this.command as FloatingBallManager
                this.showMenuDialog()
            }

            2 -> {
                this.showPendingAd()
            }

            else -> {
                // Every tag except 0, 1 and 2 ends here and needs command to be a Context.
                Wg.a(this.command as Context,this.boolean)
            }

        }
    }

    private fun updateFlag(){
        val dispatcher=(this.command as AudioEventDispatcher)
        PlatformInfo.sdkInt
        val player = dispatcher.listener.player
        // Only a real change is written; if skipSilenceEnabled already equals the flag, no
        // FlagEvent is sent on listener channel 23.
        if (player.skipSilenceEnabled != this.boolean) {
            player.skipSilenceEnabled = this.boolean
            val event = FlagEvent(this.boolean)
            player.listeners.send(23, event)
        }
    }

    private fun showMenuDialog(){
        val manager = this.command as FloatingBallManager
        val btnView = manager.floatBtnView
        // A null button view skips everything, including the logging and the rebuild below.
        if (btnView != null) {
            val location = IntArray(2)
            btnView.getLocationOnScreen(location)
            val top = location[1]
            val boosterVolumeDialog = BoosterVolumeDialog(manager.context, manager.windowManager)
            boosterVolumeDialog.floatingBallManager = manager
            manager.menuDialog = boosterVolumeDialog
            manager.floatBtnView!!.btnWidth
            val btnHeight = manager.floatBtnView!!.btnHeight
            if (boosterVolumeDialog.window != null) {
                val v: Window = boosterVolumeDialog.window!!
                val settings = AppSettings.provider
                val themeStyle: String = settings.get(boosterVolumeDialog.context).getThemeName()
                ThemeConfigImpl.INSTANCE.getThemeCost2()
                // The theme named cost2 dims the background to 0.2; every other theme uses 0.3.
                v.setDimAmount(if (themeStyle == "cost2") 0.2f else 0.3f)
                val window: Window = boosterVolumeDialog.window!!
                val attributes: WindowManager.LayoutParams = window.attributes
                val dialogWidth = boosterVolumeDialog.dialogWidth
                // Opens above the button when the room above (top - dialogWidth) beats the room
                // below (screenHeight - top - btnHeight). Example: top 1000, dialogWidth 400,
                // btnHeight 100, screenHeight 1600, bottomMargin 20 gives 600 > 500, so y = -400 +
                // 1000 - 20 = 580; top 300 gives -100 < 1200, so y = 100 - 400 + 300 = 0.
                attributes.y =
                    if (top - dialogWidth > boosterVolumeDialog.screenHeight - (top + btnHeight)) {
                        -dialogWidth + top - boosterVolumeDialog.bottomMargin
                    } else {
                        btnHeight + (-dialogWidth + top)
                    }
                window.attributes = attributes
                BoosterVolumeDialog.applyOffsets(boosterVolumeDialog, 0.0f, 0.0f, 7)
                val subtitle: View? = boosterVolumeDialog.subtitleText
                if (subtitle != null) {
                    subtitle.isSelected = settings.get(boosterVolumeDialog.context).isEqEnabled()
                }
                boosterVolumeDialog.show()


                }
            // Runs even when the dialog window was null; no event is logged while the application
            // reference is null.
            if (!this.boolean) {
                val first: String
                val second: String
                if (PurchaseState.instance.getState().level != 0) {
                    first = ""
                    second = ""
                } else {
                    first = ""
                    second = ""
                }
                val str = com.bumptech.glide.d_2.n(first, second)
                val eventValue = com.bumptech.glide.d_2.n("", "") + str
                val application: XBoosterApplication? = android.support.v4.media.session.p_2.e
                if (application != null) {
                    EventLogger.logEvent(application, "Floating", "action", eventValue)
                }
            }
            manager.rebuildFloatBtn(true)
        }
    }

    private fun showPendingAd(){
        MainActivity.DEFAULT_INDEX
        if (!this.boolean) {
            val activity = this.command as MainActivity
            // Acts only for a false flag on an activity that is in the foreground and whose ad
            // state is not dismissed.
            if (activity.isForeground && !activity.adState.dismissed) {
                var z = false
                try {
                    val string: String = ConfigStore.instance.get(activity).read()
                    // Only the config value "1" for test_full_ad_add_show suppresses the ad; an
                    // empty config, a parse error or a missing key leaves z false.
                    if (string.length != 0) {
                        z = JSONObject(string).getString("test_full_ad_add_show") == "1"
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
                if (!z) {
                    val loader = AdHub.loader
                    // The second loader call runs only when the first, given the same activity,
                    // returns true.
                    if (loader.r().n(activity)) {
                        loader.r().o(activity)
                    }
                }
            }
        }
    }
}
