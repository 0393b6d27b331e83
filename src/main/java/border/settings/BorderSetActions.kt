/*
 * Routes callbacks from the border settings screen to one action chosen by actionId, each run
 * against the owning BorderSetActivity's fields through with(activity). Id 0 stores a picked
 * colour in the colour grid and settings. Ids 1 and 2 log an analytics event and then close the
 * screen or open a limit dialog. Id 3 toggles the lighting overlay, id 4 toggles a second flag
 * behind the overlay permission, and any other id switches to custom mode. State is shared through
 * SettingsStore.s(activity) and the activity's adapter, dialog and view fields.
 */
package border.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.support.v4.media.session.p_2
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import ads.util.AdUtils
import app.dialog2.LimitDialog
import app.media.util.AppUtils2
import app.settings3.SettingsStore
import app.volume.ui.BorderTask
import callback.ValueCallback
import com.bumptech.glide.d_2
import overlay.OverlayServiceManager
import analytics.Analytics
import app.permission.PrefsStore
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.border.BorderSetActivity

/**
 * One instance serves one action, fixed at construction. The argument must match what that id
 * casts it to, a String for 0 and an AppCompatImageView for every other id, or invoke throws
 * ClassCastException.
 */
class BorderSetActions(val activity: BorderSetActivity, val actionId: Int) :
    ValueCallback<Any?> {
    override fun invoke(value2: Any?): Unit = with(activity) {
        when (actionId) {
            0 -> {
                val savedColor = value2 as String
                gridAdapter?.let { gradientAdapter ->
                    val assignedColors = gradientAdapter.colors
                    // With 8 entries the empty entry is removed and the new colour goes first, so
                    // the grid keeps 8 entries; e.g. ["", seven colours] becomes [new, seven
                    // colours].
                    if (assignedColors.size == 8) {
                        assignedColors.remove("")
                        assignedColors.add(0, savedColor)
                        SettingsStore.s(gradientAdapter.activity).setColors(assignedColors)
                        gradientAdapter.notifyDataSetChanged()
                    } else {
                        // Below 8 entries the colour goes in at index 1 and only the non-empty
                        // entries are saved; e.g. ["", #A, #B] becomes ["", new, #A, #B] in the
                        // grid and [new, #A, #B] in settings. Inserting at index 1 needs at least
                        // one entry, and ColorAdapter's init leaves one.
                        assignedColors.add(1, savedColor)
                        SettingsStore.s(gradientAdapter.activity).setColors(ArrayList(assignedColors.filter { it.isNotEmpty() }))
                        gradientAdapter.notifyDataSetChanged()
                    }
                }

                // Clearing the field after dismissing means a later callback finds it null and
                // skips the dismiss.
                progressDialog?.dismiss()
                progressDialog = null

                // Only in custom mode does the preview border take the newly stored colours at
                // once.
                if (isCustomMode) {
                    SettingsStore.s(activity).colors?.let { borderLightView?.setColorArray(it) }
                }
            }

            1 -> {
                // The cast only checks the argument type; the view itself is not used.
                value2 as AppCompatImageView
                val eventAction = d_2.n("", "")
                p_2.e?.let { Analytics.logEvent(it, "EdgeLighting", "action", eventAction) }
                finish()
            }

            2 -> {
                value2 as AppCompatImageView
                val eventAction = d_2.n("", "")
                p_2.e?.let { Analytics.logEvent(it, "EdgeLighting", "action", eventAction) }
                // The first branch whose check matches ends the when with no effect beyond reading
                // values, and control then reaches the LimitDialog below; e.g. a sizeC of 70
                // matches the sizeC != 60 branch, so the dialog opens.
                val connectionParams = SettingsStore.s(activity)
                // Only when every setting still has its default value is the message shown instead of the dialog
                when {
                    connectionParams.selectedNameValue != d_2.n("", "") -> {
                        connectionParams.selectedNameValue
                        d_2.n("", "")
                    }

                    connectionParams.colorList != ArrayList<String>(
                        listOf(
                            d_2.n("", ""),
                            d_2.n("", ""),
                            d_2.n("", "")
                        )
                    ) -> {
                        val colorList = connectionParams.colorList
                        d_2.n("", "")
                        colorList.toString()
                    }

                    connectionParams.sizeA != 40 -> {
                        connectionParams.sizeA
                        d_2.n("", "")
                    }

                    connectionParams.sizeB != 40 -> {
                        connectionParams.sizeB
                        d_2.n("", "")
                    }

                    connectionParams.sizeC != 60 -> {
                        connectionParams.sizeC
                        d_2.n("", "")
                    }

                    connectionParams.sizeD != 60 -> {
                        connectionParams.sizeD
                        d_2.n("", "")
                    }

                    // isEnabledB counts as unchanged while true, so turning it off is enough to
                    // open the dialog.
                    !connectionParams.isEnabledB -> {
                        connectionParams.isEnabledB
                        d_2.n("", "")
                    }

                    connectionParams.title != d_2.n("", "") -> {
                        connectionParams.title
                        d_2.n("", "")
                    }

                    connectionParams.label != SettingsStore.defaultLabel -> {
                        connectionParams.label
                        d_2.n("", "")
                    }

                    connectionParams.sizeE != 66 -> {
                        connectionParams.sizeE
                        d_2.n("", "")
                    }

                    connectionParams.sizeF != 60 -> {
                        connectionParams.sizeF
                        d_2.n("", "")
                    }

                    connectionParams.sizeG != 40 -> {
                        connectionParams.sizeG
                        d_2.n("", "")
                    }

                    connectionParams.sizeH != 36 -> {
                        connectionParams.sizeH
                        d_2.n("", "")
                    }

                    connectionParams.sizeI != 36 -> {
                        connectionParams.sizeI
                        d_2.n("", "")
                    }

                    connectionParams.sizeJ != 66 -> {
                        connectionParams.sizeJ
                        d_2.n("", "")
                    }

                    connectionParams.sizeK != 40 -> {
                        connectionParams.sizeK
                        d_2.n("", "")
                    }

                    connectionParams.sizeL != 36 -> {
                        connectionParams.sizeL
                        d_2.n("", "")
                    }

                    connectionParams.sizeM != 36 -> {
                        connectionParams.sizeM
                        d_2.n("", "")
                    }

                    connectionParams.heightLimit != 50 -> {
                        connectionParams.heightLimit
                        d_2.n("", "")
                    }

                    connectionParams.sizeN != 50 -> {
                        connectionParams.sizeN
                        d_2.n("", "")
                    }

                    connectionParams.sizeO != 75 -> {
                        connectionParams.sizeO
                        d_2.n("", "")
                    }

                    // The float checks use exact ==: the toast needs scaleA and scaleB both
                    // exactly 0.5f and paddingA and paddingB both exactly 0.1f, and any other
                    // scaleA takes the else branch and opens the dialog.
                    connectionParams.scaleA == 0.5f -> {
                        if (connectionParams.paddingA == 0.1f) {
                            if (connectionParams.scaleB != 0.5f) {
                                connectionParams.scaleB
                                d_2.n("", "")
                            } else if (connectionParams.paddingB != 0.1f) {
                                connectionParams.paddingB
                                d_2.n("", "")
                            } else {
                                val alertMessage = getString(R.string.rndi)
                                AppUtils2.showToastWithFlags(
                                    activity,
                                    2,
                                    alertMessage
                                )
                                // Returning from with() here is what keeps the LimitDialog from
                                // opening once every check has passed.
                                return@with
                            }
                        } else {
                            connectionParams.paddingA
                            d_2.n("", "")
                        }
                    }

                    else -> {
                        connectionParams.scaleA
                        d_2.n("", "")
                    }
                }
                // Reached from every branch except the toast one; initDialog runs before show.
                LimitDialog(
                    activity,
                    BorderTask(activity, 24)
                ).run {
                    initDialog()
                    show()
                }
            }

            3 -> {
                // The new state is the inverse of the icon's current selection and is written back
                // to the icon and to isLightOn, which the following steps read.
                isLightOn = !(value2 as AppCompatImageView).isSelected
                value2.isSelected = isLightOn
                val settings = SettingsStore.s(activity)
                settings.cachedFlagOne = isLightOn
                // The state goes both to the cached field and to the default preference store.
                PrefsStore.getDefault(settings.appContext).putBoolean(SettingsStore.prefFlagOne, isLightOn)
                // Lighting on shows secondOption, enables fourthOption and hides noneOption; off
                // reverses all three.
                secondOption?.visibility = if (isLightOn) View.VISIBLE else View.GONE
                fourthOption?.isEnabled = isLightOn
                noneOption?.visibility = if (isLightOn) View.GONE else View.VISIBLE
                SettingsStore.s(activity).cachedFlagOne = isLightOn
                // The overlay service is told last, after settings already hold the new state.
                OverlayServiceManager.n(application)
                    .setLightingEnabled(activity, isLightOn)
            }

            4 -> {
                value2 as AppCompatImageView
                // Turning the flag off needs no permission; turning it on checks the overlay
                // permission first.
                if (value2.isSelected) {
                    value2.isSelected = false
                    SettingsStore.s(activity).setFlagTwo(false)
                } else {
                    var hasOverlayPermission = false
                    try {
                        // canDrawOverlays is looked up by reflection; if the lookup or call
                        // throws, the error is logged and the value stays false, which leads to
                        // the permission screen.
                        hasOverlayPermission = Settings::class.java.getDeclaredMethod(
                            "canDrawOverlays",
                            Context::class.java
                        ).invoke(null, activity) as Boolean
                    } catch (securityException: Exception) {
                        AdUtils.logError(
                            "floatWindowPermissionCheck",
                            securityException
                        )
                    }
                    if (hasOverlayPermission) {
                        value2.isSelected = true
                        SettingsStore.s(activity).setFlagTwo(true)
                    } else {
                        val eventAction = d_2.n("", "")
                        p_2.e?.let { Analytics.logEvent(it, "EdgeLighting", "action", eventAction) }
                        // The flag is not set on this path; request code 1001 identifies the
                        // result when the system overlay permission screen returns.
                        startActivityForResult(
                            Intent(
                                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:$packageName")
                            ), 1001
                        )
                    }
                }
            }

            else -> {
                value2 as AppCompatImageView
                // In custom mode already, this does nothing, so repeated taps don't save the
                // selection again.
                if (!isCustomMode) {
                    value2.isSelected = true
                    SettingsStore.s(activity)
                        .setSelectedName(d_2.n("", ""), true)
                    isCustomMode = true
                    colorAdapter?.refreshSelection(true)
                    SettingsStore.s(activity).colors?.let { borderLightView?.setColorArray(it) }
                }
            }
        }
    }
}
