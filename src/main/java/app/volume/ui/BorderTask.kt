/*
 * Wraps a target object and an integer type in one no-argument function, so a single class can
 * stand for many deferred actions; invoke() picks a branch by type and casts target to what that
 * branch needs. Types 0, 2, 3 and 4 fetch view models whose store is the application, type 1 binds
 * BinderDeathService, and types 5 to 19 forward the target to library calls. Types 20 to 23 update
 * the subscription screen, run a nested task, restore the floating ball and call a toggle
 * callback, and any other type restores the border lighting settings. Branches that only act
 * return Unit, and type 4 may return null.
 */
package app.volume.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import app.alive.BinderDeathListener
import app.alive.BinderKeeper
import analytics.Analytics as EventLogger
import ads.util.AdUtils as ErrorReporter
import androidx.lifecycle.ViewModelProvider
import app.equalizer.AudioVolumeManager
import app.marquee.BorderConfig
import app.permission.PrefsStore
import app.settings3.SettingsStore
import app.ui2.ToastHelper as TipHelper
import app.media.util.AppUtils2 as Toasts
import app.util.ValueHolder
import com.inmobi.media.A0_2
import com.inmobi.media.Gd
import com.inmobi.media.Kc
import com.inmobi.media.L0_2
import com.inmobi.media.U2_2
import com.inmobi.media.X5_2
import com.inmobi.media.a2_2
import com.inmobi.media.bn
import com.inmobi.media.db
import com.inmobi.media.gi
import com.inmobi.media.hd
import com.inmobi.media.k3_2
import com.inmobi.media.la
import com.inmobi.media.y2_2
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.alive.BinderDeathService
import lanrilor.sound.loud.speaker.booster.app.XBoosterApplication
import lanrilor.sound.loud.speaker.booster.border.BorderSetActivity
import lanrilor.sound.loud.speaker.booster.main.MainActivity
import lanrilor.sound.loud.speaker.booster.setting.SettingFragment
import lanrilor.sound.loud.speaker.booster.splash.iap.IapRegularActivity

/**
 * target is untyped, so a target of the wrong class for its type fails with ClassCastException
 * when invoke runs, not at construction. Any type outside 0 to 23, negative ones included, falls
 * to the reset branch.
 */
public class BorderTask(val target: Any?, val type: Int) : () -> Any? {
    override fun invoke(): Any? = when(type) {
        0 -> {
            val context = (target as FloatingBallManager).context
            val application = context as XBoosterApplication
            val factory = ViewModelProvider.AndroidViewModelFactory(context as Application)
            // The application is the ViewModelStoreOwner, so the store outlives every activity,
            // and this branch and type 4 get the same FloatingViewModel instance for the
            // application's lifetime.
            ViewModelProvider(application, factory).get(FloatingViewModel::class.java)
        }
        1 -> {
            val activity = target as MainActivity
            try {
                // All three BinderKeeper fields are assigned before the bind. Any exception up to
                // bindService is reported as "bindServiceError", and the branch still returns
                // Unit.
                BinderKeeper.deathListener = BinderDeathListener()
                BinderKeeper.application = activity.application
                BinderKeeper.bound = true
                // Flag 1 is Context.BIND_AUTO_CREATE, so binding creates BinderDeathService if it
                // is not already running.
                activity.bindService(Intent(activity, BinderDeathService::class.java), BinderKeeper.connection, 1)
            } catch (e: Exception) {
                ErrorReporter.logError("bindServiceError", e)
            }
            Unit
        }
        2 -> {
            val application = (target as AudioVolumeManager).app
            val factory = ViewModelProvider.AndroidViewModelFactory(application)
            ViewModelProvider(application as XBoosterApplication, factory).get(AppViewModel::class.java)
        }
        3 -> {
            val application = (target as VisualizerManager).application
            val factory = ViewModelProvider.AndroidViewModelFactory(application)
            // The application must be an XBoosterApplication to act as store owner; any other
            // Application class throws here.
            ViewModelProvider(application as XBoosterApplication, factory).get(VolumeViewModel::class.java)
        }
        4 -> {
            var viewModel: FloatingViewModel? = null
            // Returns null instead of throwing when the fragment has no host activity or the
            // activity has no application, so callers must handle null.
            val activity: Activity? = (target as SettingFragment).hostActivity()
            if (activity != null) {
                val application: Application? = activity.application
                if (application != null) {
                    val factory = ViewModelProvider.AndroidViewModelFactory(application)
                    viewModel = ViewModelProvider(application as XBoosterApplication, factory).get(FloatingViewModel::class.java)
                }
            }
            viewModel
        }
        // Types 5 to 19 cast target to the one argument their call takes and return that call's
        // result unchanged.
        5 -> A0_2.b(target as A0_2)
        6 -> Gd.a(target as Gd)
        7 -> Kc.a(target as Kc)
        8 -> L0_2.a(target as L0_2)
        9 -> X5_2.a(target as X5_2)
        10 -> a2_2.e(target as a2_2)
        11 -> bn.a(target as bn)
        12 -> com.inmobi.media.d_2.b(target as () -> Any?)
        13 -> db.a(target as db)
        14 -> gi.l(target as String)
        15 -> hd.a(target as hd)
        16 -> k3_2.b(target as U2_2)
        17 -> la.d(target as la)
        18 -> com.inmobi.media.q_2.a(target as Context)
        19 -> y2_2.a(target as y2_2)
        20 -> {
            val activity = target as IapRegularActivity
            val source = activity.getString(R.string.sub_enter_more)
            // Shows the sub_enter_more text tagged "iap" and refreshes the screen. It then
            // re-enables the subscribe button, skipped if the button is null, and clears
            // isSubscribing.
            TipHelper.show(activity, source, "iap")
            activity.updateUi()
            activity.subscribeButton?.isClickable = true
            activity.isSubscribing = false
            Unit
        }
        21 -> {
            // Runs another BorderTask, so tasks can nest. The inner result is dropped and Unit is
            // returned.
            val task = target as BorderTask
            task.invoke()
            Unit
        }
        22 -> {
            // Nothing happens when getInstance gives null. Otherwise the manager's own
            // savedState() is passed back into restore().
            val manager = FloatingBallManager.getInstance(target as XBoosterApplication)
            if (manager != null) {
                manager.restore(manager.savedState())
            }
            Unit
        }
        23 -> {
            ((target as ValueHolder).value as ToggleCallback).invoke(false)
            Unit
        }
        else -> {
            // Restore every border lighting setting to its default
            val factory = SettingsStore.provider
            val activity = target as BorderSetActivity
            // Every cached field of this config is nulled before the preferences file is wiped.
            val config = factory.s(activity)
            config.cachedEnabledB = null
            config.selectedName = null
            config.cachedColorList = null
            config.cachedSizeB = null
            config.cachedSizeA = null
            config.cachedSizeC = null
            config.cachedSizeD = null
            config.selectedEntry = null
            config.cachedSizeE = null
            config.cachedSizeG = null
            config.cachedSizeH = null
            config.cachedSizeI = null
            config.cachedSizeF = null
            config.cachedTitle = null
            config.cachedLabel = null
            config.cachedSizeJ = null
            config.cachedSizeK = null
            config.cachedSizeL = null
            config.cachedSizeM = null
            config.cachedSizeN = null
            config.cachedSizeO = null
            config.cachedScaleA = null
            config.cachedPaddingA = null
            config.cachedScaleB = null
            config.cachedPaddingB = null
            config.cachedHeightLimit = null
            config.cachedEntries = null
            // commit() writes synchronously, so the cleared file is already in place when the
            // lines below read the config back through factory.s.
            PrefsStore.open(config.appContext, config.prefsName).prefs.edit().clear().commit()
            activity.borderLightView?.reset()
            // title is read once after the reset and used for both the activity's shape and the
            // theme list.
            val gradientShape = factory.s(activity).title
            activity.shape = gradientShape
            activity.themeAdapter?.updateItems(gradientShape)
            val optionGroup = activity.borderAdapter
            if (optionGroup != null) {
                // The border list is refreshed from its own source, which must be a String or the
                // cast throws.
                optionGroup.updateItems(optionGroup.source as String)
            }
            activity.colorAdapter?.refreshSelection(false)
            activity.toggleView?.isSelected = false
            activity.isCustomMode = false
            val colorAdapter = activity.gridAdapter
            if (colorAdapter != null) {
                val colors = colorAdapter.colors
                colors.clear()
                colors.addAll(factory.s(colorAdapter.activity).colorList)
                // Example: a reloaded list of 5 entries gains the extra entry at index 0 and
                // becomes 6 long. A list of 8 or more, or one that already holds it, stays as
                // loaded, so repeated resets never add it twice.
                if (colors.size < 8 && !colors.contains("")) {
                    colors.add(0, "")
                }

                colorAdapter.notifyDataSetChanged()
            }
            val imageAdapter = activity.paletteAdapter
            if (imageAdapter != null) {
                // The selection is reloaded before the items, and one notifyDataSetChanged then
                // redraws the grid.
                imageAdapter.selected = imageAdapter.loadSelected()
                imageAdapter.items = imageAdapter.loadItems()
                imageAdapter.notifyDataSetChanged()
            }
            activity.container?.removeAllViews()
            val borderApplyEventName = com.bumptech.glide.d_2.n("", "")
            val application2 = android.support.v4.media.session.p_2.e
            // The EdgeLighting event is logged only when that application reference is non-null.
            // The restore-done tip is shown either way.
            if (application2 != null) {
                EventLogger.logEvent(application2, "EdgeLighting", "action", borderApplyEventName)
            }
            val message = activity.getString(R.string.tip_restore_done)
            Toasts.show(activity, 2, message)
            Unit
        }
    }

}
