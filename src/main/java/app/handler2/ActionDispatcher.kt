/*
 * Routes many unrelated UI and SDK callbacks through one function object. Each instance stores a
 * numeric kind, a target and a payload, and invoke casts those two references and its argument to
 * the types that kind expects, then runs the matching branch. Most branches handle clicks: they
 * read an adapter position from a view holder, set a shared Ref.BooleanRef and dismiss a dialog,
 * update settings or adapters, and log through SdkUtils only when p_2.e is non-null. Kind 18
 * either grants a reward, shows a loaded video ad, or builds an ordered request list and starts a
 * new VideoAd load. Kinds 19 to 22 return their helper's result; all other branches return Unit.
 */
package app.handler2

import accountsource.AccountSource
import activitysource.ActivityRequests
import config.AdConfig2
import app.callback.TypedCallback as AdError
import adlist.AdRequestList
import mediation.MediationAdapter
import adorder.AdOrderConfig
import layout.AdLayoutInfo as AdParams
import app.ads.AdRequest2 as AdRequest
import ads2.InterstitialAdController as AdManager
import core.MemoryMonitor as MemoryChecker
import app.media.util.AppUtils2 as ToastUtils
import adsdk.SdkUtils
import app.ads2.AdLoader3 as VideoAd
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.BitmapShader
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.support.v4.media.session.p_2
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import appidsource.AppIdSource
import app.prompt.RateConfig as RemoteSwitches
import app.prompt.VolumeController
import app.settings3.SettingsStore
import border.settings.BorderViewHolder as BorderSpeedPanel
import border.settings.ColorAdapter
import border.settings.ColorViewHolder as ColorHolder
import border.settings.NotchTypeAdapter as NotchAdapter
import border.settings.NotchViewHolder as NotchHolder
import border.settings.ColorAdapter2 as SchemeAdapter
import border.settings.BorderStyleViewHolder as SchemeHolder
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Hf
import com.inmobi.media.Jc
import com.inmobi.media.gi
import com.inmobi.media.lk
import com.inmobi.media.xa
import com.obrobex.admob.AdConfigParser as AdmobRequests
import com.obrobex.admob.AdmobSource
import ad.parser.ChangeCallback
import app.settings.AppConstants
import app.settings.AppSettings
import app.dialog2.EqPresetDialog
import app.dialog2.ThemeAdapter as FloatingLevelAdapter
import app.dialog2.ThemeViewHolder as FloatingLevelHolder
import app.dialog2.BoosterVolumeDialog as FloatingVolumeView
import app.dialog2.InputDialog
import app.dialog2.InputDialog2
import app.dialog2.LimitDialog
import app.dialog2.PermissionDialog
import app.dialog2.PresetAdapter
import app.dialog2.PresetViewHolder
import app.dialog2.PromptDialog2
import app.dialog2.VolumeLevelDialog
import app.equalizer.EqDataManager
import java.lang.ref.WeakReference
import java.util.Random
import kotlin.jvm.internal.Ref
import lock.LoanState
import lock.LockCore
import engine.BoostEngine as BoosterManager
import app.volume.ui.ThemeTiles as FloatingItem
import app.volume.ui.ProgressUpdateAction
import app.volume.ui.ThemeAdapter
import app.volume.ui.ThemeViewHolder
import app.volume.ui.VolumeFragment
import org.json.JSONArray
import org.json.JSONObject
import app.dialog3.MultiTypeListAdapter as BorderSwitchHandler
import app.dialog2.PermissionDialog as PlayerPermissionDialog
import app.ads4.VkAdUnitParser as PlacementRequests
import placementsource.PlacementSource
import plainsource.PlainRequests
import app.billing.BillingManager as PurchaseState
import ads.util.AdUtils as RemoteConfig
import ad.parser.ChangeCallback as RewardListener
import app.settings.AppSettings as SettingsRepo
import app.haptics.VibrateStrength as SidebarOptions
import app.ui.theme.ThemeDialog as SidebarDialog
import app.permission.PrefsStore
import app.permission.PermissionHelper as TimeStamps
import app.tasks.SwitchTask
import theme.ThemeViewHolder as ThemeHolder
import theme.ThemeAdapter as ThemeListAdapter
import theme.ThemeManager as ThemeRepository
import theme.ThemeFragment as UnlockThemeDialog
import unitsource.UnitSource
import app.audio2.VolumeHelper
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.border.BorderSetActivity
import lanrilor.sound.loud.speaker.booster.skin.ThemeSettingActivity
import lanrilor.sound.loud.speaker.booster.view.GraduatedSeekBar
import lanrilor.sound.loud.speaker.booster.view.KnobLightBarView

/**
 * kind picks the branch in invoke. target and payload are untyped, so whoever creates an instance
 * must pass the exact types that branch casts to; a mismatch throws ClassCastException at the
 * first cast.
 */
class ActionDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
) : (Any?) -> Any? {
    /**
     * p1 is the callback argument: a clicked view for most kinds, a Drawable for 17, an
     * InMobiNative or gi for 19 to 22, and a possibly null BitmapShader for 23.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // Kind 0 cancels a SwitchTask posted on the holder's container. removeCallbacks
                // matches by instance, so payload must be the same object that was posted.
                val holder = target as AdHolder
        holder.container.removeCallbacks(payload as SwitchTask)
            }
            1 -> {
                // Kind 1 casts payload to LoanState and touches it before releasing the lock, so a
                // wrong or null payload throws before release runs.
                val st = payload as LoanState
        st.javaClass
                (target as LockCore).release(null)
            }
            2 -> {
                (p1 as View)
        // A click can arrive after the holder is unbound, when the position is NO_POSITION;
        // returning then avoids indexing the shared list with -1.
        val position = (target as ThemeViewHolder).bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return Unit
        // The item comes from FloatingItem.items by adapter position, so the adapter's rows must
        // be in the same order as that list.
        val item = FloatingItem.items[position]
        val adapter = payload as ThemeAdapter
        // Current level as a combined value, for example offset 20 and scale 100 give (20 + 100) *
        // 100 / 100 = 120, while offset 0 and scale 50 give 50.
        val viewVolume = (adapter.offset + 100.0f) * adapter.scale / 100.0f
        // Clicking the item that equals the current level does nothing: no event is logged and no
        // animation starts. The comparison is an exact float match.
        if (item.value != viewVolume) {
            val adapterHolder = adapter.listener
            val label = item.title
            val app = p_2.e
            if (app != null) {
                SdkUtils.logEvent(app, "Main_Click", "action", label)
            }
            val level = item.value
            // A level above 100 splits into volume 100 plus the excess as boost: 150 gives volume
            // 100 and boost 50, while 80 gives volume 80 and boost 0.
            val boost = if (level > 100.0f) level - 100.0f else 0.0f
            val volume = if (level > 100.0f) 100.0f else level
            val activity = adapterHolder.activity as FragmentActivity
            val fragment = adapterHolder.controller as VolumeFragment
            // The fragment animates its knob to the split values, and ProgressUpdateAction, built
            // from fragment, activity and item, is passed as the update callback.
            fragment.animateKnobTo(boost, volume, onUpdate = ProgressUpdateAction(fragment, activity, item, 0))
        }
            }
            // In this and the other dialog-button branches, the shared BooleanRef is set before
            // dismiss. Any code reading the same Ref during or after the dismissal sees true.
            3 -> {
                (p1 as View)
        (target as Ref.BooleanRef).element = true
        (payload as PermissionDialog).dismiss()
        val eventValue = com.bumptech.glide.d_2.n("", "")
        // Analytics is skipped, not failed, when p_2.e is null. The same guard repeats in every
        // logging branch below.
        val app = p_2.e
        if (app != null) {
            SdkUtils.logEvent(app, "Permission_Mic", "action", eventValue)
        }
            }
            4 -> {
                (p1 as AppCompatTextView)
        // Kind 4 logs first, then dismisses the dialog and sets AdManager.isFeedbacked before
        // building the feedback.
        val eventValue = com.bumptech.glide.d_2.n("", "")
        val app = p_2.e
        if (app != null) {
            SdkUtils.logEvent(app, "Feedback", "action", eventValue)
        }
        val dialog = target as InputDialog2
        dialog.dismiss()
        AdManager.isFeedbacked = true
        // The edit text is optional. If it is null, toString is applied to a null Editable, which
        // yields the text "null" as the content.
        val content = (payload as AppCompatEditText?)
            ?.text.toString().trim()
        val posId = AppConstants.email
        // The list always holds exactly one entry. reasonType values other than 1 and 2 add an
        // empty string.
        val types = arrayListOf(
            when (dialog.reasonType) {
                1 -> com.bumptech.glide.d_2.n("", "")
                2 -> com.bumptech.glide.d_2.n("", "")
                else -> ""
            }
        )
        // The host context, the trimmed content, AppConstants.email and the one-entry list are
        // handed to d_2.C.
        com.bumptech.glide.d_2.C(
            dialog.hostContext, content, null,
            "", posId, types
        )
            }
            // Kind 5 follows the flag, dismiss and log pattern under the Warn_Limit event.
            5 -> {
                (p1 as View)
        (target as Ref.BooleanRef).element = true
        (payload as PermissionDialog).dismiss()
        val eventValue = com.bumptech.glide.d_2.n("", "")
        val app = p_2.e
        if (app != null) {
            SdkUtils.logEvent(app, "Warn_Limit", "action", eventValue)
        }
            }
            6 -> {
                (p1 as AppCompatImageView)
        // Kind 6 handles a tap on a preset row in the preset dialog.
        val position = (target as PresetViewHolder).bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return Unit
        val adapter = payload as PresetAdapter
        // isNew is cleared before anything else, so even re-tapping the selected preset clears it.
        adapter.items[position].isNew = false
        val dialog = adapter.listener
        val adapterHolder = dialog.repository.selectedIndex
        val context = dialog.activity
        // Tapping the preset already selected in the dialog's repository only shows the manage_eq
        // toast, passing 4 to showToastWithFlags, and changes nothing else.
        if (position == adapterHolder) {
            val message = context.getString(R.string.manage_eq)
            ToastUtils.showToastWithFlags(context, 4, message)
        } else {
            val eqManager = EqDataManager.getInstance(context)
            // With no models loaded there is nothing to select, so the branch stops before
            // touching custom mode.
            if (eqManager.equalizerModelList.isEmpty()) return Unit
            // Custom mode is switched off, then the clicked position is selected. This relies on
            // the adapter's items and equalizerModelList sharing order.
            eqManager.setCustomEnabled(context, false)
            eqManager.selectModel(position, context)
            // The model is read back through the manager's selectedIndex rather than position. If
            // getModel returns null, only the event is skipped.
            val eqItem = eqManager.getModel(eqManager.selectedIndex)

            if (eqItem != null) {
                val analyticsEventValue = if (eqItem.custom) {
                    com.bumptech.glide.d_2.n("", "")
                } else {
                    com.bumptech.glide.d_2.n("", "")
                }
                val app = p_2.e
                if (app != null) {
                    SdkUtils.logEvent(app, "EQ_Click", "action", analyticsEventValue)
                }
            }
            // After the dialog's presets callback runs, its adapter, if present, receives the
            // manager's list and index and is fully redrawn. Only then are the models saved.
            dialog.presets.invoke()
            val callbacks = dialog.adapter
            if (callbacks != null) {
                callbacks.items = eqManager.equalizerModelList
                callbacks.selectedIndex = eqManager.selectedIndex
                callbacks.notifyDataSetChanged()
            }
            eqManager.saveModels(context)
        }
            }
            7 -> {
                (p1 as View)
        // Kind 7 handles the same level list as kind 2, but for the floating volume view.
        val position = (target as FloatingLevelHolder).bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return Unit
        val item = FloatingItem.items[position]
        val adapter = payload as FloatingLevelAdapter
        // Same formula as kind 2, with different fields: boosterVolume 50 and systemVolume 80 give
        // (50 + 100) * 80 / 100 = 120.
        val viewVolume = (adapter.boosterVolume + 100.0f) * adapter.systemVolume / 100.0f
        if (item.value != viewVolume) {
            val adapterHolder = adapter.listener
            val mode = SettingsRepo.store.current().getMode()
            val label = item.title
            // The event value joins the item title with a value chosen by whether the stored mode
            // is 0.
            val modeValue = if (mode != 0) {
                com.bumptech.glide.d_2.n("", "")
            } else {
                com.bumptech.glide.d_2.n("", "")
            }
            val eventValue = com.bumptech.glide.d_2.n("", "") + label +
                com.bumptech.glide.d_2.n("", "") + modeValue
            val app = p_2.e
            if (app != null) {
                SdkUtils.logEvent(app, "Floating", "action", eventValue)
            }
            val level = item.value
            // Same split as kind 2: 130 gives volume 100 and boost 30.
            val volume = if (level > 100.0f) 100.0f else level
            val boost = if (level > 100.0f) level - 100.0f else 0.0f
            val floatingView = adapterHolder.value as FloatingVolumeView
            // isAtLevel guards the whole update, so re-applying the view's current level writes
            // nothing.
            if (!floatingView.isAtLevel(volume, boost)) {
                // VolumeHelper.isAdjusting is raised only around the step write and cleared right
                // after it, before the boost is applied.
                VolumeHelper.isAdjusting = true
                // The volume is mapped to a device step through the steps provider. forceStep is
                // used only when setStep left the controller on a different step.
                val step = VolumeController.stepsProvider.get(floatingView.context).toStep(volume)
                val controller = floatingView.controller
                controller.setStep(step)
                if (step != controller.currentStep()) {
                    controller.forceStep(step)
                }
                VolumeHelper.isAdjusting = false
                // Order matters here: the static boost is applied, the view refreshed, the
                // BoostEngine updated if the provider returns one, and onLevelApplied runs last.
                FloatingVolumeView.applyBoost(boost)
                floatingView.refresh(volume, boost)
                val boosterManager = BoosterManager.provider.get(floatingView.context.applicationContext)
                boosterManager?.setLevel(volume, boost)
                floatingView.onLevelApplied(volume, boost)
            }
        }
            }
            // Kind 8 appends "1" to the event when the dialog's isEnabled is true, otherwise "2".
            8 -> {
                (p1 as View)
        (target as Ref.BooleanRef).element = true
        val dialog = payload as PromptDialog2
        dialog.dismiss()
        val eventValue =
            com.bumptech.glide.d_2.n("", "") +
            if (dialog.isEnabled) "1" else "2"
        val app = p_2.e
        if (app != null) {
            SdkUtils.logEvent(app, "Permission_KeepLive", "action", eventValue)
        }
            }
            // Kind 9 logs under the same Permission_KeepLive event as kind 8, but dismisses a
            // PermissionDialog instead.
            9 -> {
                (p1 as View)
        (target as Ref.BooleanRef).element = true
        (payload as PermissionDialog).dismiss()
        val eventValue = com.bumptech.glide.d_2.n("", "")
        val app = p_2.e
        if (app != null) {
            SdkUtils.logEvent(app, "Permission_KeepLive", "action", eventValue)
        }
            }
            // Kind 10: the inner dialog may be null, and the callback's onClicked runs either way.
            10 -> {
                (p1 as AppCompatButton)
        (target as InputDialog).dialog?.dismiss()
        (payload as app.dialog2.InputCallback).onClicked()
            }
            // Kind 11 dismisses the level dialog and logs Pop_Adjust.
            11 -> {
                (p1 as View)
        (target as Ref.BooleanRef).element = true
        (payload as VolumeLevelDialog).dismiss()
        val eventValue = com.bumptech.glide.d_2.n("", "")
        val app = p_2.e
        if (app != null) {
            SdkUtils.logEvent(app, "Pop_Adjust", "action", eventValue)
        }
            }
            // Kinds 12 and 13 both dismiss a PlayerPermissionDialog and log Permission_Player.
            12 -> {
                (p1 as View)
        (target as Ref.BooleanRef).element = true
        (payload as PlayerPermissionDialog).dismiss()
        val eventValue = com.bumptech.glide.d_2.n("", "")
        val app = p_2.e
        if (app != null) {
            SdkUtils.logEvent(app, "Permission_Player", "action", eventValue)
        }
            }
            13 -> {
                (p1 as View)
        (target as Ref.BooleanRef).element = true
        (payload as PlayerPermissionDialog).dismiss()
        val eventValue = com.bumptech.glide.d_2.n("", "")
        val app = p_2.e
        if (app != null) {
            SdkUtils.logEvent(app, "Permission_Player", "action", eventValue)
        }
            }
            // Kind 14 only sets the flag and dismisses; it logs no event.
            14 -> {
                (p1 as View)
        (target as Ref.BooleanRef).element = true
        (payload as PermissionDialog).dismiss()
            }
            15 -> {
                (p1 as View)
        // The dialog is dismissed first, even when no seek bar is supplied.
        val dialog = (this.target as SidebarDialog)
        dialog.dismiss()
        // A null seek bar skips both the option callback and the event.
        val buttonSeekBar = payload as GraduatedSeekBar?
        if (buttonSeekBar != null) {
            val rankConfig = SidebarOptions.entries
            val activity = dialog.activity
            // When p_2.z returns true, the index counts from the other end. For example, with max
            // 4 and progress 1 the index is 3, otherwise 1. The seek bar's max must not exceed
            // entries.size - 1.
            val index = if (p_2.z(activity)) buttonSeekBar.max - buttonSeekBar.progress else buttonSeekBar.progress
            dialog.listener.invoke(rankConfig[index])
            // The logged value is formatted from the stored color scheme ordinal, not from the
            // option just chosen.
            val dayIndex = AppSettings.provider.get(activity).getColorScheme().ordinal
            val eventValue = AppConstants.formatPosition(dayIndex)
            val app = p_2.e
            if (app != null) {
                SdkUtils.logEvent(app, "Sidebar", "action", eventValue)
            }
        }
            }
            16 -> {
                (p1 as AppCompatImageView)
        // Unlike most branches, kind 16 reads adapterPosition, and it still bails out on
        // NO_POSITION.
        val position = (target as ThemeHolder)
                .adapterPosition
        if (position == RecyclerView.NO_POSITION) return Unit
        val oldIndex = payload as ThemeListAdapter
        // Tapping the theme that is already current does nothing.
        if ((oldIndex.themes[position].key as String) == oldIndex.currentKey) return Unit
        val adapter = oldIndex.callback
        // The new theme comes from ThemeRepository's list, not the adapter's, so both lists must
        // share order. A null entry throws at the !! below.
        val newItem = ThemeRepository.getInstance().themes[position]
        val themeActivity = (adapter.target as ThemeSettingActivity)
        themeActivity.selectedTheme = newItem
        if (newItem!!.isPaid) {
            val unlocked = themeActivity.unlockedThemes
            val selected = themeActivity.selectedTheme!!
            // The locked path runs only when all three hold: the theme is not recorded as
            // unlocked, the remote themeLock switch is not "0", and there is no active purchase.
            if (unlocked[selected.key as String] != true &&
                RemoteSwitches.provider.get().themeLock != "0" &&
                !PurchaseState.isActive(PurchaseState.provider.get(themeActivity))
            ) {
                val currentDialog = themeActivity.unlockDialog
                // When an unlock dialog already exists and its u() returns true, the click is
                // ignored, so no second dialog is created.
                if (currentDialog != null && currentDialog.u()) {
                    return Unit
                }
                val eventValue = com.bumptech.glide.d_2.n("", "")
                val app = p_2.e
                if (app != null) {
                    SdkUtils.logEvent(app, "Themes", "action", eventValue)
                }
                // The dialog records the clicked position, and the activity's clickHandler becomes
                // the ad manager's reward listener. Applying the theme then continues through that
                // listener, not here.
                val unlockDialog = UnlockThemeDialog()
                unlockDialog.themeIndex = position
                themeActivity.unlockDialog = unlockDialog
                unlockDialog.showDialog(themeActivity.supportFragmentManager)
                AdManager.provider.getInstance().setRewardListener(themeActivity.clickHandler)
                return Unit
            }
        }
        // Free themes, and paid themes that pass the checks above, are applied at once and a
        // success toast is shown.
        val theme = themeActivity.selectedTheme!!
        themeActivity.applyTheme(themeActivity, theme.key as String)
        ToastUtils.showToast(
            themeActivity,
            themeActivity.getString(R.string.label_set_success),
            0,
            true
        )
            }
            17 -> {
                // Kind 17 sets the drawable before the tint list. A null ColorStateList clears any
                // tint.
                val colorStateList = payload as ColorStateList?
                val drawable = p1 as Drawable
                val imageView: AppCompatImageView = target as AppCompatImageView
                imageView.setImageDrawable(drawable)
                ImageViewCompat.setImageTintList(imageView, colorStateList)
            }
            18 -> {
                (p1 as View)
        val dialog = target as UnlockThemeDialog
        // Content, action and close views are hidden and the loading view shown before any ad work
        // starts.
        dialog.contentView?.visibility = View.GONE
        dialog.actionView?.visibility = View.GONE
        dialog.closeView?.visibility = View.GONE
        dialog.loadingView?.visibility = View.VISIBLE
        val theme = payload as FragmentActivity
        // The icon resource depends only on whether the theme cost type equals "cost2".
        val cost2Theme = RemoteConfig.getThemeCostType(theme)
        dialog.themeCost2
        if (cost2Theme == "cost2") dialog.iconView?.setImageResource(R.drawable.border_bc)
        else dialog.iconView?.setImageResource(R.drawable.border_b)
        dialog.iconView?.startAnimation(dialog.iconAnimation)
        val eventValue = com.bumptech.glide.d_2.n("", "")
        val app = p_2.e
        if (app != null) {
            SdkUtils.logEvent(app, "Themes", "action", eventValue)
        }
        // Without an attached activity, the dialog stays in its loading state and nothing is
        // requested.
        val activity = dialog.activity ?: return Unit
        // isWaitingReward is set before any path below that may grant the reward synchronously.
        dialog.isWaitingReward = true
        val adManager = AdManager.provider.getInstance()
        // With an active purchase, the reward is granted without any ad.
        if (PurchaseState.isActive(PurchaseState.provider.get(activity))) {
            adManager.grantReward(activity)
        } else {
            adManager.activityRef = WeakReference(activity)
            // A load that has outlived its timeout is cleared and the reward granted. Execution
            // still continues to the checks below.
            if (adManager.isLoading && adManager.isLoadTimedOut()) {
                adManager.clearPending()
                adManager.grantReward(activity)
            }
            // A video ad whose mediation adapter reports loaded is shown immediately, and no new
            // request is built.
            val currentAd = adManager.videoAd as VideoAd?
            if (currentAd != null) {
                val mediationAdapter = currentAd.adapter as MediationAdapter?
                if (mediationAdapter != null && mediationAdapter.isLoaded()) {
                    adManager.clearPending()
                    adManager.showAd()
                    return Unit
                }
            }
            // A load still in progress is not restarted; only pending state is cleared.
            if (adManager.isLoading) {
                adManager.clearPending()
            } else {
                // Request times must be strictly increasing
                var requestTime = System.currentTimeMillis()
                // Example: if now is 1000 and the last time is 1000, requestTime becomes 1001; if
                // now is 1005 and the last time is 1001, 1005 is kept.
                val lastTime = TimeStamps.last
                if (requestTime > lastTime) {
                    TimeStamps.last = requestTime
                } else {
                    requestTime = 1L + lastTime
                    TimeStamps.last = requestTime
                }
                adManager.requestTime = requestTime
                // The RewardListener wraps the manager and becomes the request list's listener,
                // which the type check further down requires.
                val rewardListener = RewardListener(adManager)
                val requestList = AdRequestList(rewardListener)
                adManager.isRewarded = false
                // A non-empty reward order from AdOrderConfig later reshapes the sort order.
                val rewardOrder = AdOrderConfig.provider.get(activity).rewardOrder()
                val rewardKey = "R_V_Reward"
                val params = AdParams()
                val list = ArrayList<AdRequest>()

                if (!TextUtils.isEmpty("")) {
                    val config = AdConfig2("")
                    list.add(AdRequest(AdmobSource.NAME, "h", config))
                }
                if (!TextUtils.isEmpty("")) {
                    val config = AdConfig2("")
                    list.add(AdRequest(AdmobSource.NAME, "m", config))
                }
                if (!TextUtils.isEmpty("YOUR_REWARD_AD_UNIT_ID")) {
                    val config = AdConfig2("YOUR_REWARD_AD_UNIT_ID")
                    list.add(AdRequest(UnitSource.NAME, "r", config))
                }
                // The account and app-id requests are added unconditionally, both in slot "r".
                val accountConfig = AdConfig2("YOUR_PLACEMENT_ID")
                accountConfig.data.putString("account_id", "")
                list.add(AdRequest(AccountSource.NAME, "r", accountConfig))
                val appConfig = AdConfig2("YOUR_SLOT_ID")
                appConfig.data.putString("app_id", "YOUR_APP_ID")
                list.add(AdRequest(AppIdSource.NAME, "r", appConfig))
                if (!TextUtils.isEmpty("")) {
                    val config = AdConfig2("")
                    list.add(AdRequest(AdmobSource.NAME, "r", config))
                }
                if (!TextUtils.isEmpty("YOUR_ZONE_ID")) {
                    val config = AdConfig2("YOUR_ZONE_ID")
                    list.add(AdRequest(PlacementSource.NAME, "r", config))
                }
                // The remote ad config, when non-empty, supplies the ordered network names as a
                // JSON array string under a chosen key.
                val adConfigJson = RemoteConfig.getAdConfig(activity)
                val serverOrder: String? = run resolve@{
                    if (adConfigJson != "") {
                        try {
                            val json = JSONObject(adConfigJson)
                            // Uses R_V_Reward when present and falls back to AD_VIDEO otherwise.
                            // If neither exists, the default order below is used.
                            val key = if (!json.has("R_V_Reward")) "AD_VIDEO" else rewardKey
                            if (json.has(key)) {
                                val jObject = json.getString(key)
                                val series = JSONArray(jObject)
                                val filtered = JSONArray()
                                // Entries are filtered one by one. A malformed entry is printed
                                // and skipped without losing the rest.
                                for (k in 0 until series.length()) {
                                    try {
                                        val entry = series.getString(k)
                                        if (entry.contains(":")) {
                                            // "name:percent" entries are kept with that probability
                                            val parts = TextUtils.split(entry, ":")
                                            // Example: for "x:30", nextInt(100) + 1 is uniform
                                            // over 1 to 100, so x is kept when the draw is at most
                                            // 30. "x:0" is never kept and "x:100" always is.
                                            val percent = Integer.parseInt(parts[1].trim())
                                            if (Random().nextInt(100) + 1 <= percent) {
                                                filtered.put(parts[0].trim())
                                            }
                                        } else if (com.bumptech.glide.d_2.h(activity, key, entry)) {
                                            filtered.put(entry)
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                // The filtered array, possibly empty, becomes the order. A JSON
                                // error falls through to the default order.
                                return@resolve filtered.toString()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    if (!TextUtils.isEmpty(null)) {
                        null
                    } else {
                        // Default network order
                        val defaultOrder = JSONArray()
                        try {
                            if (activity.resources.configuration.locale.language == "ru") {
                                defaultOrder.put("vk")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        defaultOrder.put("a-v-h")
                        defaultOrder.put("f-v-h")
                        defaultOrder.put("a-v-m")
                        defaultOrder.put("a-v-r")
                        defaultOrder.put("mop")
                        defaultOrder.toString()
                    }
                }
                val order = serverOrder!!

                // Each source helper receives the shared list and the order string and may add its
                // requests.
                PlacementRequests.addRequests(list, order, null)
                AdmobRequests.addRequests(list, order, params, null)
                ActivityRequests.addRequests(activity, list, order, params, null)
                PlainRequests.addRequests(list, order, null)
                SdkUtils.addNetworkRequests(list, order, params)
                // The list is sorted by the order string alone, or, when a reward order exists, by
                // c_2.w's combination of the two.
                if (TextUtils.isEmpty(rewardOrder)) {
                    SdkUtils.sortByOrder(order, list)
                } else {
                    SdkUtils.sortByOrder(com.bumptech.glide.c_2.w(rewardOrder, order), list)
                }
                requestList.addAll(list)
                list.size
                // isLoading is set after loading is shown, so a click during this load takes the
                // in-progress branch above instead of building another request.
                adManager.clearPending()
                adManager.showLoading()
                adManager.isLoading = true
                val videoAd = VideoAd(1)
                // A ChangeCallback built with 10 serves as the ad's timeout task.
                videoAd.timeoutTask = ChangeCallback(videoAd, 10)
                videoAd.activity = activity
                val applicationContext = activity.applicationContext
                videoAd.isShowing = false
                // The listener must be the RewardListener attached above. Otherwise an
                // IllegalArgumentException aborts the load.
                val adListener = requestList.listener ?: throw IllegalArgumentException(
                    "VideoAD:requestList.getADListener() == null, please check."
                )
                if (adListener !is RewardListener) {
                    throw IllegalArgumentException("VideoAD:requestList.getADListener() type error, please check.")
                }
                // Loading walks the request list from index 0 via nextRequest.
                videoAd.index = 0
                videoAd.listener = adListener
                videoAd.requestList = requestList
                // On low memory, the ad reports an error with code 9 instead of loading.
                if (MemoryChecker.getInstance().isLowMemory(applicationContext)) {
                    videoAd.onError(AdError("Free RAM Low, can't load ads.", 9))
                } else {
                    videoAd.load(videoAd.nextRequest())
                }
                // The ad is stored on the manager even after a low-memory error. Later clicks
                // inspect its adapter at the loaded-ad check above.
                adManager.videoAd = videoAd
            }
        }
            }
            19 -> {
                (p1 as InMobiNative)
        // Kinds 19 to 21 forward the native ad and a typed payload to Jc.a and return its result
        // directly.
        return Jc.a(target as Jc, payload as AdMetaInfo, p1)
            }
            20 -> {
                (p1 as InMobiNative)
        return Jc.a(target as Jc, payload as lk, p1)
            }
            21 -> {
                (p1 as InMobiNative)
        return Jc.a(target as Jc, payload as InMobiAdRequestStatus, p1)
            }
            22 -> {
                (p1 as gi)
        // Kind 22 forwards to xa.a and returns its result.
        return xa.a(target as xa, payload as Hf, p1)
            }
            23 -> {
                (p1 as BitmapShader?)
        val knobView = target as KnobLightBarView
        // The shader is set even when null, which removes it from the paint. Only a non-null
        // shader in an RTL layout gets an offset.
        knobView.fillPaint.setShader(p1)
        if (p1 == null) return Unit
        if (!knobView.isRtl) return Unit
        val shader = knobView.fillPaint.shader
        val matrix = Matrix()
        val radius = com.bumptech.glide.c_2.r(R.dimen.x2, (payload as Context)).toFloat()
        // The shader moves left by the x2 dimension in pixels. For example, 8 px gives a
        // translation of (-8, 0).
        matrix.postTranslate(-radius, 0f)
        shader.setLocalMatrix(matrix)
            }
            24 -> {
                (p1 as AppCompatImageView)
        // Each click toggles selection, and the new state is the enabled value stored below.
        p1.isSelected = !p1.isSelected
        val element = p1.isSelected
        val provider = SettingsStore.provider
        val adapter = target as BorderSwitchHandler
        val pref = provider
            .s(
                (adapter
                    .host as BorderSetActivity)
            )
        // The cached field and the persisted preference are written together, so reads through
        // either agree.
        pref.cachedEnabledB = element
        PrefsStore
            .open(pref.appContext, pref.prefsName)
            .putBoolean(SettingsStore.keyEnabledB, element)
        val page = payload as BorderSpeedPanel
        val activity = adapter
            .host as BorderSetActivity
        // When enabled, the speed bar is locked with the disabled thumb and reset to the stored
        // sizeA. When disabled, it is unlocked with the enabled thumb and keeps its progress.
        if (element) {
            val switchText = page.stateText
            switchText?.text = activity.getString(R.string.label_on)
            val boostSeekBar = page.speedSeekBar
            boostSeekBar.isEnabled = false
            boostSeekBar.thumb = ContextCompat.getDrawable(
                activity, adapter.disabledThumb
            )
            boostSeekBar.progress = provider.s(activity).sizeA
        } else {
            val switchText = page.stateText
            switchText?.text = activity.getString(R.string.label_off)
            val boostSeekBar = page.speedSeekBar
            boostSeekBar.isEnabled = true
            boostSeekBar.thumb = ContextCompat.getDrawable(
                activity, adapter.enabledThumb
            )
        }
            }
            25 -> {
                (p1 as View)
        (target as Ref.BooleanRef).element = true
        (payload as LimitDialog).dismiss()
            }
            26 -> {
                (p1 as AppCompatImageView)
        val position = (target as ColorHolder).adapterPosition
        if (position == RecyclerView.NO_POSITION) return Unit
        val adapter = payload as ColorAdapter
        // Removal needs more than 3 entries, counting any empty entry, so this path never drops
        // the list below 3.
        if (adapter.colors.size > 3) {
            val colorList = adapter.colors
            colorList.removeAt(position)
            // Example: removing one of 8 non-empty colors leaves 7, so an empty entry is inserted
            // at index 0. With an empty entry already present, nothing is added.
            if (colorList.size < 8 && !colorList.contains("")) {
                colorList.add(0, "")
            }
            val pref = SettingsStore.provider
                .s(adapter.activity)
            // Only non-empty entries are saved to settings.
            pref.setColors(colorList.filter { it.isNotEmpty() })
            val listener = adapter.listener
            if (listener != null) {
                val activity = listener.owner as BorderSetActivity
                // The border view is recolored live only in custom mode.
                if (activity.isCustomMode) {
                    val borderArray = SettingsStore.provider
                        .s(activity)
                        .colors
                    if (borderArray != null) {
                        (activity.findBorderView())?.setColorArray(
                            borderArray
                        )
                    }
                }
            }
            // A full redraw is needed because removal and insertion shift every position.
            adapter.notifyDataSetChanged()
        }
            }
            27 -> {
                (p1 as View)
        val viewHolder: RecyclerView.ViewHolder = (target as SchemeHolder)
        if (viewHolder.bindingAdapterPosition == RecyclerView.NO_POSITION) return Unit
        val position = viewHolder.bindingAdapterPosition
        val adapter = payload as SchemeAdapter
        val listener = adapter.listener
        if (listener != null) {
            val border = adapter.schemes[position].name
            val clicked = listener.target as BorderSetActivity
            // Choosing a scheme leaves custom mode and deselects the toggle before the scheme name
            // is saved.
            clicked.isCustomMode = false
            clicked.toggleView?.isSelected = false
            val provider = SettingsStore.provider
            provider.s(clicked).setSelectedName(border, false)
            val borderArray = provider.s(clicked).colors
            if (borderArray != null) {
                (clicked.findBorderView())?.setColorArray(
                    borderArray
                )
            }
        }
        // Both the old and new rows are redrawn. When they are the same row, it is notified twice.
        val adapterHolder = adapter.selectedIndex
        adapter.selectedIndex = position
        adapter.notifyItemChanged(adapterHolder)
        adapter.notifyItemChanged(adapter.selectedIndex)
            }
            else -> {
                (p1 as AppCompatImageView)
        // Every kind above 27, not only the next value, lands here and is treated as a notch-type
        // click.
        val position = (target as NotchHolder)
                .bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return Unit
        val adapter = payload as NotchAdapter
        // selected is updated before the listener is told, so the listener sees the new selection.
        adapter.selected = position
        val listener = adapter.listener
        if (listener != null) {
            listener.onTypeSelected(position, adapter.items[position].typeName)
        }
        adapter.notifyDataSetChanged()
            }
        }
        // Every click branch ends here with Unit. Kinds 19 to 22 returned their helper's value
        // earlier.
        return Unit
    }
}
