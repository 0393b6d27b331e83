/*
 * Polls shared settings and AudioManager playback on a background thread, about every 500 ms. Each
 * pass works out whether overlays should be visible and whether the border should show. Each
 * result is compared with a value cached in the settings, and only a change is acted on.
 * Visibility changes go through MarqueeManager.updateVisibility, and border changes go as a
 * Boolean message to the manager's handler.
 */
package app.marquee

import ads.util.AdUtils
import android.app.Application
import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Message
import android.provider.Settings
import app.settings3.SettingsStore

public class MarqueeThread(public val application: Application) : Thread("MarqueeThread") {
  public final val audioManager: AudioManager? = application.getSystemService("audio") as? AudioManager
  public final val settings: SettingsStore = SettingsStore.sharedLookup.s(application)
  public final val marqueeManager: MarqueeManager = MarqueeManager.managerRetriever.get(application)
  public override fun run() {
    super.run()

    // Never exits; each pass does the visibility step, then the border step, then sleeps.
    while (true) {
      try {
        val visible: Boolean
        // In the border setting state, visibility follows isFlagOne alone. Otherwise it needs
        // isFlagOne, a resumed activity name and at least one active playback configuration.
        if (settings.isBorderSetVisible) {
          visible = settings.isFlagOne
        } else if (!settings.isFlagOne || settings.resumedActivityName == null) {
          visible = false
        } else {
          val manager: AudioManager? = audioManager
          val playbackConfigs = manager?.getActivePlaybackConfigurations()
          val playing: Boolean
          if (manager != null && playbackConfigs != null && !playbackConfigs.isEmpty()) {
            playing = true
          } else {
            playing = false
          }

          visible = playing
        }

        if (visible != settings.cachedMarqueeVisible) {
          settings.cachedMarqueeVisible = visible
          marqueeManager.updateVisibility(application, visible)
        }
      } catch (e: Throwable) {
        AdUtils.logError("visibleThreadError", e)
        // A failure here skips the border step and the sleep, so the next pass starts at once.
        continue
      }

      try {
        val showBorder: Boolean = this.shouldShowBorder()
        if (showBorder != settings.cachedBorderVisible) {
          settings.cachedBorderVisible = showBorder
          val handler: Handler = marqueeManager.handler
          // The message keeps the default what of 0 and carries the new border state as obj.
          val message = Message()
          message.obj = showBorder
          handler.sendMessage(message)
        }

        sleep(500L)
      } catch (e: Throwable) {
        AdUtils.logError("visibleThreadError", e)
      }
    }
  }

  /**
   * Returns true only when pendingFlag is clear, inBackground, isFlagOne and isFlagTwo are true,
   * overlay drawing is allowed and some audio playback is active. The permission check uses
   * reflection on Settings.canDrawOverlays, and any failure counts as not allowed.
   */
  public fun shouldShowBorder(): Boolean {
    if (settings.pendingFlag) {
      return false
    } else if (!settings.inBackground) {
      return false
    } else if (!settings.isFlagOne) {
      return false
    } else if (!settings.isFlagTwo) {
      return false
    } else {
      val canDraw: Boolean = try {
        Settings::class.java.getDeclaredMethod("canDrawOverlays", Context::class.java)
            .invoke(null, application) as Boolean
      } catch (e: Exception) {
        AdUtils.logError("floatWindowPermissionCheck", e)
        false
      }

      val showBorder: Boolean
      if (!canDraw) {
        showBorder = false
      } else {
        val manager: AudioManager? = audioManager
        val playbackConfigs = manager?.getActivePlaybackConfigurations()
        if (manager != null && playbackConfigs != null && !playbackConfigs.isEmpty()) {
          showBorder = true
        } else {
          showBorder = false
        }
      }

      return showBorder
    }
  }
}
