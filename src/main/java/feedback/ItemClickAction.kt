/*
 * Dispatches click and callback results for several screens through one function, chosen by kind.
 * The three constructor objects change meaning with the kind. Each branch casts them to the types
 * it needs, so a mismatched kind fails with ClassCastException. Kind 0 toggles a feedback type.
 * Kinds 1 and 3 show a permission dialog when granted is true. Kinds 2 and 4 move a list
 * selection. Kinds 5 and above forward to Aa.a or Jc.a and return what those return. Every other
 * kind returns Unit.
 */
package feedback

import E7.v0_2
import analytics.Analytics
import android.support.v4.media.session.p_2
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.dialog2.PermissionDialog
import app.dialog3.ListDialog
import app.dialog3.AppViewHolder as ListItemViewHolder
import app.dialog3.MultiTypeListAdapter
import app.dialog3.AppItem as OptionItem
import app.dialog3.OnAppSelectedListener as OptionSelectedListener
import app.prompt.PromptManager
import app.setting.handlers.SettingsPermissionCallback as SettingPermissionCallback
import app.ui.SelectDialogCallback
import app.ui.theme.ThemeViewHolder
import app.volume.ui.SettingsCallback
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Aa
import com.inmobi.media.Jc
import com.inmobi.media.de
import problems.FeedbackType
import app.language.AppLanguage as ThemeItem
import lanrilor.sound.loud.speaker.booster.feedback.FeedbackActivity
import lanrilor.sound.loud.speaker.booster.music.MusicControllerFragment
import lanrilor.sound.loud.speaker.booster.setting.SettingFragment

internal class ItemClickAction(private val item: Any?, private val activity: Any?, private val view: Any?, private val kind: Int): (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val textView = item as AppCompatTextView
                // Flipping the selected flag drives both the text colour and membership in
                // selectedTypes.
                textView.isSelected = !textView.isSelected
                val feedbackActivity = activity as FeedbackActivity
                textView.setTextColor(
                    if (textView.isSelected)
                        feedbackActivity.selectedTextColor
                    else
                        feedbackActivity.normalTextColor
                )
                val feedbackType = (view as FeedbackType)
                // The contains checks keep selectedTypes free of duplicates, and removal happens
                // only when the type is present.
                if (textView.isSelected && !feedbackActivity.selectedTypes.contains(feedbackType)) {
                    feedbackActivity.selectedTypes.add(feedbackType)
                } else if (feedbackActivity.selectedTypes.contains(feedbackType) && !textView.isSelected) {
                    feedbackActivity.selectedTypes.remove(feedbackType)
                }
            }
            1 -> {
                val applyPermission = value as Boolean
                // A false result does nothing, so no dialog appears.
                if (applyPermission) {
                    PromptManager.showDialog(
                        item as FragmentActivity,
                        PermissionDialog.showDialogAppLoss(
                            item,
                            SelectDialogCallback(item, activity as MusicControllerFragment, view as View),
                            PromptManager.dismissListener
                        )
                    )
                }
            }
            2 -> {
                (item as ListItemViewHolder).adapterPosition.takeIf { it != -1 }?.also { position ->
                    (activity as MultiTypeListAdapter).apply {
                        val previous = selectedIndex
                        selectedIndex = position
                        // Both the old and new rows are refreshed so only one row shows as
                        // selected. If they are the same row, it is notified twice.
                        notifyItemChanged(previous)
                        notifyItemChanged(selectedIndex)

                        ((source as ListDialog).dismiss())
                        val option = view as OptionItem
                        (extra as OptionSelectedListener).onAppSelected(option)
                        val eventValue = "${option.label}"
                        p_2.e?.let { app -> Analytics.logEvent(app, "Player_app", "action", eventValue) }
                    }
                }
            }
            3 -> {
                val applyPermission = value as Boolean
                if (applyPermission) {
                    PromptManager.showDialog(
                        item as FragmentActivity,
                        p_2.u(
                            item,
                            activity as ArrayList<Int>,
                            SettingPermissionCallback(item, view as SettingFragment),
                            PromptManager.dismissListener
                        )
                    )
                }
            }
            4 -> {
                (item as ThemeViewHolder).bindingAdapterPosition.takeIf { it != -1 }?.also { position ->
                    (activity as MultiTypeListAdapter).run {
                        val previous = selectedIndex
                        // Tapping the already-selected theme does nothing: no refresh and no
                        // callback.
                        if (previous != position) {
                            selectedIndex = position
                            notifyItemChanged(previous)
                            notifyItemChanged(selectedIndex)
                            (source as SettingsCallback).invoke(view as ThemeItem)
                        }
                    }
                }
            }
            5 -> {
                val ex = value as Throwable
                // Kind 5 expects a Throwable as the value and returns the result of Aa.a
                // unchanged.
                return Aa.a((item as Aa), activity as String, view as v0_2, ex)
            }
            else -> {
                // Every kind above 5 expects an InMobiNative value and returns the result of Jc.a.
                val inMobiNative = value as InMobiNative
                return Jc.a(
                    (item as Jc),
                    activity as de,
                    view as AdMetaInfo,
                    inMobiNative
                )
            }
        }
        return Unit
    }
}
