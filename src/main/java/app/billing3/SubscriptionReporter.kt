/*
 * Logs an "NSM" analytics event with the user type and subscription status, then stores the
 * current year-week value and clears manager.shown.
 */
package app.billing3

import android.content.Context
import android.os.Bundle
import analytics.Analytics
import app.permission.PrefsStore

class SubscriptionReporter(private val manager: DelayedPromptManager, private val context: Context) {

    suspend fun report() {
        val userType: String
        val subStatus: String
        try {
            userType = DelayedPromptManager.getUserType(manager, context)
            // Suspends until the billing lookup resolves. A failure in either call returns before
            // anything is logged or stored.
            subStatus = DelayedPromptManager.queryFreeStatus(manager, context)
        } catch (e: Exception) {
            e.message
            return
        }

        try {
            android.support.v4.media.session.p_2.e?.let { app ->
                try {
                    Analytics.logEvent(app, "NSM", Bundle().apply {
                        putString("sub_status", subStatus)
                        putString("user", userType)
                    }, true)
                } catch (e: Exception) {}
            }

            PrefsStore.getInstance(context, com.bumptech.glide.d_2.n("", "")).putLong2(DelayedPromptManager.getYearWeek(), com.bumptech.glide.d_2.n("", ""))
            manager.shown = false
        } catch (e: Exception) {
            e.message
        }
    }
}
