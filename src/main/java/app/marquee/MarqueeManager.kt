/*
 * Tracks overlay windows and border light views under string keys, which are either the name of a
 * resumed activity or "global". addMarquee sizes a new overlay from getRealSize, pins it to the
 * top-left corner, attaches it and shows it. updateVisibility moves to the main thread, hides
 * every non-global border and can refit the overlay of the resumed activity. clearAll dismisses
 * and releases every OverlayView instance, empties both maps and sets pendingFlag in the shared
 * settings. MarqueeThread later reads that flag in shouldShowBorder.
 */
package app.marquee

import admob.rewarded.AdCloseCallback
import ads.util.AdUtils
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Display
import android.view.WindowManager
import app.audio.MessageHandler
import app.callbacks.MarqueeOptions
import app.overlay.OverlayView
import app.settings3.SettingsStore
import app.volume.ui.BorderTask
import com.bumptech.glide.manager.MarqueeManagerHolder
import lanrilor.sound.loud.speaker.booster.borderlighting.view.BorderLightView
import java.lang.ref.WeakReference

public class MarqueeManager(public val application: Application) {
  public final val tag: String = MarqueeManager::class.java.getSimpleName()

  /**
   * Overlays keyed by the tag passed to addMarquee.
   */
  public final val marquees: HashMap<String, OverlayView> = HashMap<String,
      OverlayView>()

  /**
   * Border views keyed like marquees; addMarquee removes the entry for a tag when setup fails, and
   * clearAll empties the map.
   */
  public final val borderViews: HashMap<String, BorderLightView> = HashMap<String,
      BorderLightView>()

  public final val handler: MessageHandler = MessageHandler(this, Looper.getMainLooper(), 8)

  /**
   * A weak reference, so the manager does not keep the activity alive; getWindowFlags reads it and
   * clearAll drops it.
   */
  public var currentActivity: WeakReference<Activity>? = null

  // Other names callers use for currentActivity, marquees and borderViews
  public var activityRef: WeakReference<Activity>?
    get() = currentActivity
    set(value) {
      currentActivity = value
    }

  public val attachedActivities: HashMap<String, OverlayView>
    get() = marquees

  public val pendingActivities: HashMap<String, BorderLightView>
    get() = borderViews

  public val marqueeStates: HashMap<String, BorderLightView>
    get() = borderViews

  // Run when the window over other apps has been added
  public var onGlobalShown: (() -> Any?)? = null

  public var callback: (() -> Any?)?
    get() = onGlobalShown
    set(value) {
      onGlobalShown = value
    }

  public var borderConfig: BorderTask? = null

  /**
   * The overlay goes into marquees before sizing, so the callback and the options see the same
   * key. Every layout change is followed by updateLayout. If any step throws, the error is logged
   * and the tag is removed from both maps.
   */
  public fun addMarquee(view: OverlayView, context: Context, anime: Boolean, tag: String) {
    val marqueeMap: HashMap<String, OverlayView> = this.marquees
    try {
      marqueeMap.put(tag, view)
      // May be (-1, -1) when getRealSize cannot measure; it is passed to the view as is.
      val size: Point = getRealSize(context, tag)
      view.setWidth(size.x)
      view.setHeight(size.y)
      val gravityParams: WindowManager.LayoutParams? = view.layoutParams
      if (gravityParams != null) {
        // Gravity.TOP | Gravity.LEFT
        gravityParams.gravity = 51
        view.updateLayout()
      }

      val xParams: WindowManager.LayoutParams? = view.layoutParams
      if (xParams != null) {
        xParams.x = 0
        view.updateLayout()
      }

      val yParams: WindowManager.LayoutParams? = view.layoutParams
      if (yParams != null) {
        yParams.y = -1
        view.updateLayout()
      }

      // Window layout flags for a non-interactive full-screen overlay
      view.applyWindowFlags(false, 201327384)
      // The close callback gets this manager, the tag, the context and the code 11.
      view.setCallback(AdCloseCallback(this, tag, context, 11))
      val options = MarqueeOptions(0)
      options.manager = this
      options.anime = anime
      options.key = tag
      view.options = options
      view.attach()
      view.show()
    } catch (e: Exception) {
      AdUtils.logError("addMarqueePrivateError", e)
      marqueeMap.remove(tag)
      borderViews.remove(tag)
    }
  }

  /**
   * Runs two passes under the OverlayView class lock. The first dismisses every instance, and the
   * second removes each from the instances collection and releases it. After that, both maps are
   * cleared and the activity reference is dropped.
   */
  public fun clearAll() {
    synchronized(OverlayView::class.java) {
      val iterator = OverlayView.instances.iterator()

      while (iterator.hasNext()) {
        val overlay: OverlayView? = iterator.next() as OverlayView?
        if (overlay != null) {
          overlay.dismiss()
        }
      }
    }

    synchronized(OverlayView::class.java) {
      val iterator = OverlayView.instances.iterator()

      while (iterator.hasNext()) {
        val overlay: OverlayView? = iterator.next() as OverlayView?
        if (overlay != null) {
          iterator.remove()
          overlay.release()
        }
      }
    }
    marquees.clear()
    borderViews.clear()
    val activityRef: WeakReference<Activity>? = currentActivity
    if (activityRef != null) {
      activityRef.clear()
    }

    currentActivity = null
    // With pendingFlag set, MarqueeThread.shouldShowBorder returns false until something clears
    // it.
    SettingsStore.sharedLookup.s(application).pendingFlag = true
  }

  /**
   * Returns 131072 unless the activity is in multi-window mode without picture-in-picture and its
   * layout size is below 2, in which case it returns null. With no activity, splitScreen stays
   * false, so the result is 131072.
   */
  public fun getWindowFlags(): Int? {
    val activity: Activity? = currentActivity?.get()
    var splitScreen: Boolean = false
    if (activity != null) {
      splitScreen = activity.isInMultiWindowMode() && !activity.isInPictureInPictureMode()
    }

    var largeScreen: Boolean = false
    if (activity != null) {
      val resources = activity.getResources()
      if (resources != null) {
        val configuration = resources.getConfiguration()
        if (configuration != null) {
          largeScreen = configuration.isLayoutSizeAtLeast(2)
        }
      }
    }

    return if (!splitScreen || largeScreen) 131072 else null
  }

  /** MessageHandler's name for updateMarqueeSize: refits a shown overlay and reloads its border. */
  public fun editMarquee(context: Context, key: String) = updateMarqueeSize(context, key)

  /**
   * Refits the overlay under key to the current real size, then makes its border visible and
   * reloads its config. A key with no entries does nothing, and a border failure is only logged.
   */
  public fun updateMarqueeSize(context: Context, key: String) {
    val size: Point = getRealSize(context, key)
    val widthView: OverlayView? = marquees.get(key)
    if (widthView != null) {
      widthView.setWidth(size.x)
    }

    val heightView: OverlayView? = marquees.get(key)
    if (heightView != null) {
      heightView.setHeight(size.y)
    }

    val borderView: BorderLightView? = borderViews.get(key)
    if (borderView != null) {
      try {
        borderView.setVisible(true)
        borderView.loadConfig()
      } catch (e: Exception) {
        AdUtils.logError("setMarqueeVisibleError", e)
      }
    }
  }

  /**
   * MarqueeThread calls this from its background loop, so the work is posted to the main looper
   * unless the call is already on it.
   */
  public fun updateVisibility(context: Context, flag: Boolean) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      applyVisibility(context, flag)
    } else {
      Handler(Looper.getMainLooper()).post { applyVisibility(context, flag) }
    }
  }

  public fun applyVisibility(context: Context, flag: Boolean) {
    // The "global" border is left as it is; every other border is hidden before any refit.
    for (entry in borderViews.entries) {
      if (entry.key != "global") {
        val borderView: BorderLightView? = entry.value
        if (borderView != null) {
          borderView.setVisible(false)
        }
      }
    }

    if (flag) {
      // Without a resumed activity name there is nothing to refit, so only the hiding above takes
      // effect.
      val key: String = SettingsStore.sharedLookup.s(context).resumedActivityName ?: return
      updateMarqueeSize(context, key)
    }
  }

  public companion object {
    @Volatile
    @JvmField
    var instance: MarqueeManager? = null

    @JvmField
    val managerRetriever: MarqueeManagerHolder = MarqueeManagerHolder()

    @JvmStatic
    public fun getRealSize(context: Context, key: String): Point {
      try {
        val service: Any? = context.getSystemService("window")
        val manager: WindowManager? = if (service is WindowManager) service else null
        if (manager == null) {
          return Point(-1, -1)
        }

        if (Build.VERSION.SDK_INT < 30) {
          if (key != "global") {
            return Point(-1, -1)
          }

          val display: Display? = manager.getDefaultDisplay()
          val point: Point
          if (display != null) {
            point = Point()
            display.getRealSize(point)
          } else {
            point = Point(-1, -1)
          }

          return point
        }

        if (key == "global") {
          val maxBounds: Rect = manager.getMaximumWindowMetrics().getBounds()
          return Point(maxBounds.width(), maxBounds.height())
        }

        val currentBounds: Rect = manager.getCurrentWindowMetrics().getBounds()
        return Point(currentBounds.width(), currentBounds.height())
      } catch (e: Exception) {
        AdUtils.logError("getRealSizeError", e)
        return Point(-1, -1)
      }
    }
  }
}
