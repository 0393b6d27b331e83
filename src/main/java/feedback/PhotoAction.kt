/*
 * Runs one of three actions, chosen by kind, for a row position. Kind 0 removes an attached
 * feedback photo. Kind 1 expands an FAQ entry and logs it. Any other kind applies a notification
 * style, unless notification permission is missing or a paid style needs purchase first. The
 * secondary constructor fixes the kind at 1 for FAQ toolbar bindings.
 */
package feedback

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import analytics.Analytics
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.media.session.p_2
import android.view.View
import app.audio2.AdType
import app.audio2.VolumeHelper
import app.billing.BillingManager
import app.media.util.AppUtils
import app.settings.AppSettings
import faq.IncludedToolbarBinding
import com.bumptech.glide.d_2
import app.permission.PermissionHelper
import lanrilor.sound.loud.speaker.booster.setting.NotificationStyleActivity

internal class PhotoAction(private val position: Int, private val kind: Int, private val target: Any?): (Any?) -> Unit {
    constructor(position: Int, binding: IncludedToolbarBinding):  this(position, 1, binding)
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                (target as PhotoAdapter).apply {
                    // The photo adapter's remove buttons capture their position at bind time. The
                    // range change from 0 over the remaining count rebinds every row so later
                    // buttons get their shifted indices; otherwise they would remove the wrong
                    // photo.
                    notifyItemRemoved(position)
                    host.apply {
                        photoUris.removeAt(position)
                        feedbackPhotoAdapter.notifyItemRemoved(position)
                        feedbackPhotoAdapter.notifyItemRangeChanged(0, photoUris.size)
                        updatePhotoViews()
                    }
                }
            }
            1 -> {
                val eventValue = d_2.n("", "") + position
                p_2.e?.let { app -> Analytics.logEvent(app, "FAQ", "action", eventValue) }
                (target as IncludedToolbarBinding).apply {
                    collapsedGroup.visibility = View.GONE
                    expandedLayout.visibility = View.VISIBLE
                }
            }
            else -> {
                (target as NotificationStyleActivity).apply {
                    // API 33 and above checks the first notification runtime permission. Older
                    // versions check whether notifications are enabled at all. Either failure asks
                    // for permission, and neither logs nor applies the style.
                    if (
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            ContextCompat.checkSelfPermission(
                                this,
                                PermissionHelper.notificationPermissions[0]
                            ) != PackageManager.PERMISSION_GRANTED
                        } else {
                            !NotificationManagerCompat.from(this).areNotificationsEnabled()
                        }
                    ) {
                        requestNotificationPermission(false)
                    } else {
                        // The logged value is one-based, so position 2 logs the prefix followed by
                        // 3.
                        val eventValue = d_2.n("", "") + (position + 1)
                        p_2.e?.let { app -> Analytics.logEvent(app, "Notification_Style", "action", eventValue) }
                        // Only style 0 is free. Any other style needs some stored product; without
                        // one, the position is kept in pendingStyleIndex and the purchase screen
                        // opens under the Notification source.
                        val showAds = position > 0
                        val hasPurchased = BillingManager.hasAnyStoredProduct(BillingManager.lock.purchasedProducts(this))
                        if (showAds && !hasPurchased) {
                            pendingStyleIndex = position
                            AppUtils.startIapActivity(this, "Notification")
                        } else {
                            val settings = AppSettings.getInstance(this)
                            // The style index is written both to the settings object and to prefs
                            // under scrollSpeedKey before the highlight and notification update.
                            settings.scrollSpeed = position
                            PermissionHelper.prefs(settings.context).putInt(position, AppSettings.scrollSpeedKey)
                            highlightStyle(position)
                            VolumeHelper.updateNotification(AdType.ALL)
                        }
                    }
                }
            }
        }
    }
}
