/*
 * Handles taps on sidebar entries of the settings screen. Each instance is bound to a fragment and
 * an action code, and invoke dispatches on that code. Depending on the code, it toggles a stored
 * dark-mode flag, opens an activity or dialog, or requests a prompt through PromptManager with a
 * callback object. Most branches first log a "Sidebar" analytics event when p_2.e is non-null.
 * Every branch except the fallback acts only when the fragment has an activity, and does nothing
 * otherwise. The view argument is never read, and every path returns Unit.
 */
package app.setting.handlers

import consent.ConsentDialogs

import app.settings.AppConstants
import app.settings.AppSettings
import app.volume.ui.SettingsCallback
import app.decode.DecodeHelpers
import app.media.util.AppUtils
import app.prompt.PromptManager

import analytics.Analytics
import policy.AppInstallChecker
import androidx.core.content.ContextCompat
import logging.Logger2
import app.permission.PermissionHelper
import callback.ValueCallback

import android.content.Intent
import android.net.Uri
import android.support.v4.media.session.p_2
import android.text.TextUtils
import android.view.View

import java.util.Locale

import ltd.sd.common.core.activity.PolicyActivity

import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.border.BorderSetActivity
import lanrilor.sound.loud.speaker.booster.feedback.FeedbackActivity
import lanrilor.sound.loud.speaker.booster.setting.FaqActivity
import lanrilor.sound.loud.speaker.booster.setting.NotificationStyleActivity
import lanrilor.sound.loud.speaker.booster.setting.SettingFragment
import lanrilor.sound.loud.speaker.booster.skin.ThemeSettingActivity

/**
 * action selects the branch in invoke. Codes 0 to 11 have their own branches, and any other value
 * falls through to the URI-viewing branch.
 */
class SidebarClickListener(
    val fragment: SettingFragment, val action: Int
) : ValueCallback<Any?> {

    override fun invoke(view: Any?): Any {
        when(action) {
            0 -> {
                val mContext = fragment.getActivity() ?: return Unit
                // The switch is flipped first, then its new state is read back. That state is
                // written both to the AppSettings instance and to preferences under darkModeKey,
                // so the two agree.
                fragment.swBoosterMemory.setSelected(!fragment.swBoosterMemory.isSelected)
                val appSettings = AppSettings.getInstance(mContext)
                val selected = fragment.swBoosterMemory.isSelected()
                appSettings.darkMode = selected
                val settingsContext = appSettings.context
                val prefs = PermissionHelper.getPrefs(settingsContext)
                prefs.putBoolean2(AppSettings.darkModeKey, selected)

                // The last argument to the analytics call differs depending on the switch's new
                // state.
                p_2.e?.let { Analytics.logEvent(it, "Sidebar", "action", com.bumptech.glide.d_2.n("", (if (fragment.swBoosterMemory.isSelected) "VFyge62F" else ""))) }

                // The top banner is hidden after every toggle.
                fragment.setTopBannerVisible(false)
            }
            1 -> {
                p_2.e?.let { Analytics.logEvent(it, "Sidebar", "action", com.bumptech.glide.d_2.n("","")) }
                val context = fragment.activity
                context?.let {
                    it.startActivity(Intent(it, BorderSetActivity::class.java))
                }
            }
            2 -> {
                p_2.e?.let { Analytics.logEvent(it, "Sidebar", "action", com.bumptech.glide.d_2.n("","")) }
                val context = fragment.getActivity()
                context?.let { AppUtils.startIapActivity(it, "Sidebar") }
            }

            3 -> {
                p_2.e?.let { Analytics.logEvent(it, "Sidebar", "action", com.bumptech.glide.d_2.n("","")) }
                val context = fragment.getActivity()
                context?.let { it.startActivity(Intent(it, ThemeSettingActivity::class.java)) }
            }

            4 -> {
                val context = fragment.activity
                if(context != null){
                    // If the stored string is empty and queryMusicApps finds nothing, this
                    // requests prompt 5 with a SettingClickHandler for code 4 and returns without
                    // asking for permission. Otherwise it falls through to requestMusicPermission.
                    if (AppSettings.getInstance(context).getValueString().length == 0) {
                        AppConstants.email
                        if (AppUtils.queryMusicApps(context, com.bumptech.glide.d_2.n("","")).isEmpty()) {
                            PromptManager.application
                            PromptManager.requestPrompt(context, 5, SettingClickHandler(context, fragment, 4))
                            return Unit
                        }
                    }
                    fragment.requestMusicPermission()
                }
                return Unit
            }
            5 -> {
                val context = fragment.activity
                context?.let {
                    PromptManager.application
                    // This makes the same prompt request as branch 10, but its SettingsCallback is
                    // built with 4 where branch 10 uses 5.
                    PromptManager.requestPrompt(it, 5, SettingsCallback(it, 4))
                }
            }
            6 -> {
                p_2.e?.let { Analytics.logEvent(it, "Sidebar", "action", com.bumptech.glide.d_2.n("","")) }
                val context = fragment.activity
                context?.let{ it.startActivity(Intent(it, FeedbackActivity::class.java)) }
            }
            7 -> {
                fragment.activity?.let {PromptManager.application
                    // This follows the same prompt path as branch 4, but the SettingClickHandler
                    // is built with code 3.
                    PromptManager.requestPrompt(it,5, SettingClickHandler(it, fragment, 3)) }
            }
            8 -> {
                p_2.e?.let { Analytics.logEvent(it, "Sidebar", "action", com.bumptech.glide.d_2.n("","")) }

                val context = fragment.activity
                context?.let{
                    // viewOtherSetting is hidden before the launch. The visit is then recorded
                    // both in AppSettings.notificationStyleVisited and in preferences under
                    // unusedKeys1.
                    fragment.viewOtherSetting?.visibility = View.GONE
                    it.startActivity(Intent(it, NotificationStyleActivity::class.java))
                    val appSettings = AppSettings.getInstance(it)
                    appSettings.notificationStyleVisited = true
                    val prefs = PermissionHelper.getPrefs(appSettings.context)
                    prefs.putBoolean2(AppSettings.unusedKeys1, true)
                }
            }
            9 -> {
                p_2.e?.let { Analytics.logEvent(it, "Sidebar", "action", com.bumptech.glide.d_2.n("","")) }
                val context = fragment.activity
                context?.let{
                    // viewBoostSetting is hidden, then ConsentDialogs.showFaq is called with
                    // false.
                    fragment.viewBoostSetting?.visibility = View.GONE
                    FaqActivity.ZERO
                    ConsentDialogs.showFaq(it, false)
                }
            }
            10 -> {
                p_2.e?.let { Analytics.logEvent(it, "Sidebar", "action", com.bumptech.glide.d_2.n("","")) }
                val context = fragment.activity
                context?.let{
                    PromptManager.application
                    PromptManager.requestPrompt(it, 5, SettingsCallback(it, 5))
                }
            }
            11 -> {
                val context = fragment.activity
                context?.run {
                    val title = fragment.getString(R.string.af)
                    val color = ContextCompat.getColor(this, R.color.c0)
                    val email = AppConstants.email
                    // The base URL is stored on AppInstallChecker.policyUrl and read back from
                    // there as the start of the page URL.
                    AppInstallChecker.policyUrl = com.bumptech.glide.d_2.n("","")
                    val str = AppInstallChecker.policyUrl
                    val intent = Intent(this, PolicyActivity::class.java)
                    val sb = StringBuilder()
                    sb.append(str)
                    sb.append(
                        run {
                            // The locale suffix comes from the configuration locale. The tag is
                            // the language alone, or language_COUNTRY when a country is set (en
                            // with US gives en_US), and it is joined to the "?lang=" prefix. With
                            // no locale or an empty language, an empty string is appended instead.
                            val locale: Locale? = resources.configuration.locale
                            if (locale != null && !TextUtils.isEmpty(locale.language)) {
                                var result = locale.language
                                val country = if (!TextUtils.isEmpty(locale.country)) locale.country else null
                                if (country != null) {
                                    result += "_$country"
                                }
                                DecodeHelpers.concatStrings("?lang=", result)
                            } else ""
                        }
                    )
                    // PolicyActivity receives the full URL together with the title, the theme
                    // color and the contact email as intent extras.
                    intent.putExtra("url", sb.toString())
                    intent.putExtra("color", color)
                    intent.putExtra("email", email)
                    intent.putExtra("title", title)
                    // dark is always passed as false, whatever the dark-mode flag toggled in
                    // branch 0 holds.
                    intent.putExtra("dark", false)
                    startActivity(intent)

                    // The log entry is written after startActivity has been called.
                    val consentManger = Logger2.getInstance()
                    consentManger.log("Consent: open Policy Activity")
                }
            }
            else -> {
                p_2.e?.let { Analytics.logEvent(it, "Sidebar", "action", com.bumptech.glide.d_2.n("","")) }
                // This branch launches through the fragment rather than its activity. Any
                // exception, such as no app handling the VIEW intent, is caught and printed, so
                // the tap then has no visible effect.
                try {
                    val uri: Uri = Uri.parse(
                        com.bumptech.glide.d_2.n("","")
                    )
                    fragment.startActivity(Intent("android.intent.action.VIEW", uri))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return Unit
    }

}
