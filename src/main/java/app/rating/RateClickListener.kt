/*
 * Handles clicks in one of two modes, fixed by which constructor built the listener and stored in
 * kind. In mode 0 it closes a rating dialog and reads the chosen star count from the helper. High
 * ratings open a store page, and lower ones show a consent dialog. Both save the rating and may
 * log an analytics event. In mode 1 it looks up a public method by name on the view's context
 * chain, caches it in handler and owner, and invokes it with the clicked view. The owner and
 * handler fields hold different types in each mode.
 */
package app.rating

import analytics.Analytics
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.p_2
import android.text.TextUtils
import android.view.View
import app.callback.TypedCallback
import app.settings.AppSettings
import app.tasks.DispatchRunnable
import com.bumptech.glide.d_2
import com.bumptech.glide.manager.RatePromptState
import consent.ConsentDialogs
import app.rating.model.RateInfo
import app.permission.PrefsStore
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class RateClickListener : View.OnClickListener {

    /**
     * Selects the branch in onClick: the first constructor sets 0 and the second sets 1.
     */
    val kind: Int
    val target: Any
    val source: Any
    /**
     * In mode 0 this is the RatingDialogHelper. In mode 1 it stays null until the first click,
     * then holds the Context on which the method was found.
     */
    var owner: Any? = null
    /**
     * In mode 0 this is the TypedCallback, whose target must be a RatePromptState for the casts in
     * onClick. In mode 1 a null value means the method is not resolved yet, and after the lookup
     * it holds the Method.
     */
    var handler: Any? = null

    constructor(owner: RatingDialogHelper, target: RateInfo, activity: Activity, dailogState: TypedCallback) {
        this.kind = 0
        this.owner = owner
        this.target = target
        this.source = activity
        this.handler = dailogState
    }

    /**
     * Here entry is the method name to resolve. owner and handler start null, so the first click
     * runs the lookup.
     */
    constructor(params: View, entry: String) {
        this.kind = 1
        this.target = params
        this.source = entry
    }

    override fun onClick(view: View) {
        val source = this.source
        val target = this.target
        when (kind) {
            0 -> {
                // These casts hold because only the first constructor sets kind to 0.
                val manager = owner as RatingDialogHelper
                manager.dialog!!.dismiss()
                val stars = manager.state
                val state = handler as TypedCallback
                // For example, a state of 5 takes this store branch, while 4 or less goes to the
                // else branch.
                if (stars > 4) {
                    val params = target as RateInfo
                    val context: Context = source as Activity
                    // Open the store page, preferring the Play Store app.
                    try {
                        // The first attempt pins the intent to a package. If startActivity throws,
                        // the retry drops the package and adds a flag. A second failure is only
                        // printed, and saving and logging still go on.
                        val intent = Intent("android.intent.action.VIEW", Uri.parse(params.storeUrl))
                        if (!TextUtils.isEmpty("com.android.vending")) {
                            intent.setPackage("com.android.vending")
                        }
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        try {
                            val intent = Intent("android.intent.action.VIEW", Uri.parse(params.storeUrl))
                            intent.flags = 268435456
                            context.startActivity(intent)
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                        }
                    }
                    // The state is read again after the launch, and this value is the one saved
                    // and logged.
                    val finalStars = manager.state
                    val rateTarget = state.target as RatePromptState
                    if (finalStars == 5) {
                        // The runnable is posted 300 ms later on the main looper, and only for
                        // exactly 5 stars.
                        Handler(Looper.getMainLooper()).postDelayed(DispatchRunnable(rateTarget, 24), 300L)
                        val app = p_2.e
                        if (app != null) {
                            Analytics.logEvent(app, "android_five_star", "action", "default")
                        }
                    }
                    val activity = rateTarget.activity
                    val settings = AppSettings.getInstance(activity)
                    // The rating is written both to AppSettings and to PrefsStore under RATE_KEY.
                    settings.rating = finalStars
                    PrefsStore.getInstance(settings.context).putInt(finalStars, AppSettings.RATE_KEY)
                    // The hour threshold and the counter depend on ignoreMinLaunchCount: 48 hours
                    // with the tertiary index, otherwise 15 hours with the secondary index. An
                    // event is logged only while the count is at most 3. For example, with the
                    // flag false, 20 hours elapsed and a secondary index of 2, the event is
                    // logged; an index of 4 skips it.
                    if (rateTarget.ignoreMinLaunchCount) {
                        if (AppSettings.getInstance(activity).elapsedHours() >= 48L) {
                            val count = AppSettings.getInstance(activity).getTertiaryIndex()
                            if (count <= 3) {
                                // The event value joins two prefix strings with the star count and
                                // the counter.
                                val eventValue = d_2.n("", "") + finalStars + d_2.n("", "") + count
                                val app = p_2.e
                                if (app != null) {
                                    Analytics.logEvent(app, "Rate", "action", eventValue)
                                }
                            }
                        }
                    } else if (AppSettings.getInstance(activity).elapsedHours() >= 15L) {
                        val count = AppSettings.getInstance(activity).getSecondaryIndex()
                        if (count <= 3) {
                            val eventValue = d_2.n("", "") + finalStars + d_2.n("", "") + count
                            val app = p_2.e
                            if (app != null) {
                                Analytics.logEvent(app, "Rate", "action", eventValue)
                            }
                        }
                    }
                    // The dialog is dismissed again only if it is still showing.
                    val dialog = manager.dialog
                    if (dialog != null && dialog.isShowing) {
                        manager.dialog!!.dismiss()
                    }
                } else {
                    // For ratings of 4 or less, the rating is saved and the consent dialog is
                    // shown before the same threshold logging runs with stars.
                    val rateTarget = state.target as RatePromptState
                    val activity = rateTarget.activity
                    val settings = AppSettings.getInstance(activity)
                    settings.rating = stars
                    PrefsStore.getInstance(settings.context).putInt(stars, AppSettings.RATE_KEY)
                    ConsentDialogs.show(activity, true)
                    if (rateTarget.ignoreMinLaunchCount) {
                        if (AppSettings.getInstance(activity).elapsedHours() >= 48L) {
                            val count = AppSettings.getInstance(activity).getTertiaryIndex()
                            if (count <= 3) {
                                val eventValue = d_2.n("", "") + stars + d_2.n("", "") + count
                                val app = p_2.e
                                if (app != null) {
                                    Analytics.logEvent(app, "Rate", "action", eventValue)
                                }
                            }
                        }
                    } else if (AppSettings.getInstance(activity).elapsedHours() >= 15L) {
                        val count = AppSettings.getInstance(activity).getSecondaryIndex()
                        if (count <= 3) {
                            val eventValue = d_2.n("", "") + stars + d_2.n("", "") + count
                            val app = p_2.e
                            if (app != null) {
                                Analytics.logEvent(app, "Rate", "action", eventValue)
                            }
                        }
                    }
                }
                return
            }
            else -> {
                // Resolve the android:onClick method once and cache it with its context.
                if (handler == null) {
                    // The search starts at the view's context and follows baseContext through each
                    // ContextWrapper. It stops at the first unrestricted context whose class has a
                    // public method with this name taking a View; getMethod also finds inherited
                    // public methods.
                    val params = target as View
                    var screenOrientation: Context? = params.context
                    while (true) {
                        val methodName = source as String
                        // A null context means the chain is used up. The exception names the
                        // method and the view class, and adds the resource entry name unless the
                        // id is -1.
                        if (screenOrientation == null) {
                            val id = params.id
                            val idText = if (id == -1)
                                ""
                            else
                                " with id '" + params.context.resources.getResourceEntryName(id) + "'"
                            throw IllegalStateException(("Could not find method " + methodName + "(View) in a parent or ancestor Context for android:onClick "
                                    + "attribute defined on view " + params.javaClass + idText))
                        }
                        try {
                            if (!screenOrientation.isRestricted) {
                                val method = screenOrientation.javaClass.getMethod(methodName, View::class.java)
                                if (method != null) {
                                    handler = method
                                    owner = screenOrientation
                                    break
                                }
                            }
                        } catch (ignored: NoSuchMethodException) {
                            // Failed to find method, keep searching up the hierarchy.
                        }
                        // A context that is not a ContextWrapper ends the walk: it is set to null,
                        // so the next pass throws.
                        if (screenOrientation is ContextWrapper) {
                            screenOrientation = screenOrientation.baseContext
                            continue
                        }
                        // Can't search up the hierarchy, null out and fail.
                        screenOrientation = null
                    }
                }
                // The cached method is invoked on the cached context. Access and invocation
                // failures are rethrown as IllegalStateException with the original cause.
                try {
                    (handler as Method).invoke(owner as Context, view)
                    return
                } catch (e: IllegalAccessException) {
                    throw IllegalStateException("Could not execute non-public method for android:onClick", e)
                } catch (e: InvocationTargetException) {
                    throw IllegalStateException("Could not execute method for android:onClick", e)
                }
            }
        }
    }
}
