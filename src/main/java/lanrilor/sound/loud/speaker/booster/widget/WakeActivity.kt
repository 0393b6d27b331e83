/*
 * Receives an action, such as the one WakeReceiver forwards, and routes it based on the tracked
 * activity stack. handleWakeIntent removes itself from the tracked list first. It then opens the
 * splash screen when nothing else is tracked, or the main screen when an app activity is on top.
 * When a foreign activity is on top, it runs the action directly through VolumeHelper. The normal
 * and error paths both end with finish(). Both check methods require the stored mode to be at
 * least RETURNING, and recordWakeEvent logs analytics for the four named actions.
 */
package lanrilor.sound.loud.speaker.booster.widget

import strings.StringJoin

import analytics.Analytics

import app.settings.AppConstants
import app.settings.AppSettings
import app.settings.UserStatus

import app.audio2.VolumeHelper

import app.media.util.AppUtils

import activitytracker.ActivityTracker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.session.p_2

import com.bumptech.glide.d_2

import java.util.ArrayList
import java.util.Objects

import ltd.sd.common.core.activity.PolicyActivity

import lanrilor.sound.loud.speaker.booster.app.XBoosterApplication
import lanrilor.sound.loud.speaker.booster.main.MainActivity
import lanrilor.sound.loud.speaker.booster.splash.SplashActivity

class WakeActivity : Activity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same routing runs for a fresh launch and for a new intent delivered to an existing
        // instance.
        handleWakeIntent(intent?.action, intent?.extras)
    }

    public override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleWakeIntent(intent?.action, intent?.extras)
    }

    fun handleWakeIntent(action: String?, extras: Bundle?) {
        try {
            // Removes this activity from the list so the checks below look only at other
            // activities.
            val topActivities = ActivityTracker.getInstance().activities
            topActivities.remove(this)
            val topActivitiesClone = topActivities.map { activity -> activity.componentName?.shortClassName }
            topActivitiesClone.toString()
            // An empty list means nothing else is tracked. The splash screen then opens with the
            // same action and extras.
            if (topActivities.isEmpty()) {
                // CASE 1: no activity is running: open splash activity
                startActivity(Intent(this, SplashActivity::class.java).apply { this.action = action; extras?.let { putExtras(it) } })

            } else if (this.isOwnActivityOnTop(action, topActivities)) {
                // CASE 2: an activity of our app is at the top of the stack: open main activity
                startActivity(Intent(this, MainActivity::class.java).apply { this.action = action; extras?.let { putExtras(it) } })

            } else if (this.isForeignActivityOnTop(action, topActivities)) {
                // CASE 3: a foreign activity is at the top of the stack: handle the action directly
                if (null != action) try {
                    // Runs only for a non-null action. The finally block refreshes the UI even if
                    // handleAction throws, and that exception then falls to the catch below, which
                    // opens the splash screen.
                    VolumeHelper.handleAction(this, action)
                } finally {
                    VolumeHelper.refreshActivityUi()
                }
            }

            // Runs after whichever branch was taken, including when none matched. In that case the
            // event is logged even though nothing was started.
            this.recordWakeEvent(action)
            this.finish()

        } catch (exception: Exception) {
            // CASE 4: something went wrong: open splash activity
            startActivity(Intent(this, SplashActivity::class.java).apply { this.action = action; extras?.let { putExtras(it) } })
            this.finish()
        }
    }

    fun isOwnActivityOnTop(action: String?, activities: ArrayList<Activity>): Boolean {
        // Users below RETURNING never match here or in isForeignActivityOnTop. For them, a
        // non-empty stack leads to no new screen.
        return if (AppSettings.instance.get(this).getMode() < UserStatus.RETURNING.ordinal) false else {
            // last() throws on an empty list. handleWakeIntent calls this method only after its
            // emptiness check.
            activities.last().run {
                // The top activity counts as the app's own when its class name starts with the
                // package name or it is a PolicyActivity. MainActivity then always matches. Other
                // own screens match only for actions other than the four named ones.
                if (!componentName.className.startsWith(packageName) && this !is PolicyActivity) false else {
                    if (this is MainActivity) true else when (action) {
                        AppConstants.actionOne(), AppConstants.actionTwo(), AppConstants.actionThree(), AppConstants.actionFour() -> false
                        else -> true
                    }
                }
            }
        }
    }

    fun isForeignActivityOnTop(action: String?, activities: ArrayList<Activity>): Boolean {
        return if (AppSettings.instance.get(this).getMode() < UserStatus.RETURNING.ordinal) false else {
            when (action) {
                // The four named actions never count as the foreign-top case. For other actions, a
                // top activity whose class name lacks the package prefix counts as foreign. A null
                // class name does not count.
                AppConstants.actionOne(), AppConstants.actionTwo(), AppConstants.actionThree(), AppConstants.actionFour() -> false
                else -> activities.last().run {
                    Objects.toString(this)
                    val className = componentName?.className
                    className != null && !className.startsWith(packageName ?: "")
                }
            }
        }
    }

    fun recordWakeEvent(action: String?) {
        when (action) {
            AppConstants.actionOne(), AppConstants.actionTwo() -> {
                // One is added to the result of AppUtils.clampToRange on the stored scroll speed,
                // with 3 passed as the range argument. Example: a result of 2 gives 3, which is
                // appended to the event value.
                val value = AppUtils.clampToRange(AppSettings.instance.get(this).getScrollSpeed(), 3) + 1
                val eventValue = StringJoin.join("Hkc3QURw", "", "eventValue", StringBuilder().append(d_2.n("", "")).append(value))
                val app: XBoosterApplication? = p_2.e
                if (app != null) {
                    Analytics.logEvent(app, "Notification", "action", eventValue)
                }
            }
            // actionThree and actionFour each log a Widget event, the same category the widget
            // providers use in onEnabled.
            AppConstants.actionThree() -> {
                val eventValue = d_2.n("", "")
                val app: XBoosterApplication? = p_2.e
                if (app != null) {
                    Analytics.logEvent(app, "Widget", "action", eventValue)
                }
            }
            AppConstants.actionFour() -> {
                val eventValue = d_2.n("", "")
                val app: XBoosterApplication? = p_2.e
                if (app != null) {
                    Analytics.logEvent(app, "Widget", "action", eventValue)
                }
            }
        }
    }
}
