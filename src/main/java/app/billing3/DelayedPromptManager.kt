/*
 * Decides, week by week, whether a delayed task should run and how to classify the user's
 * subscription. scheduleFunction posts a SwitchTask on the main looper after 60 seconds, but only
 * for users whose stored week mark differs from the current year-week value. switchFunction can
 * then retarget the pending entry before it runs. The companion classifies users by comparing
 * stored values with last week and with this week's Monday midnight. queryFreeStatus suspends
 * until billing data gives "free" or a server-verified answer, and all state lives in one
 * process-wide instance.
 */
package app.billing3

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.audio2.CoreFunctionCallback
import app.billing.BillingConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.billing.BillingManager
import app.tasks.SwitchTask
import app.volume.ui.ServiceFactory
import kotlinx.coroutines.suspendCancellableCoroutine
import app.permission.PermissionHelper
import app.permission.PrefsStore
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume

class DelayedPromptManager {
    /**
     * While this is non-null, scheduleFunction ignores further calls, and switchFunction only
     * swaps when it equals oldFunctionType.
     */
    var functionType: CoreFunctionType? = null
    var callback: CoreFunctionCallback? = null
    /**
     * Kept together with timeoutTask so switchFunction can tell that a task has actually been
     * posted.
     */
    var handler: Handler? = null
    var timeoutTask: SwitchTask? = null
    var shown = false
    private var pending = false
    val lazyValue = lazy(ServiceFactory(5))

    /** SwitchTask's name for [lazyValue]. */
    val scope
        get() = lazyValue
    companion object {
        @Volatile
        private var instance: DelayedPromptManager? = null
        /**
         * 60 seconds, that is 60000 ms, between scheduling and running the SwitchTask.
         */
        private val DELAY = TimeUnit.SECONDS.toMillis(60L)

        /**
         * Double-checked locking: the volatile field lets the unsynchronized first read see a
         * fully built instance, and the second check inside synchronized stops two threads from
         * each creating one.
         */
        @JvmStatic
        fun getInstance(): DelayedPromptManager =
            instance ?: synchronized(this) { instance ?: DelayedPromptManager().also { instance = it } }

        /** The singleton as AudioFunctionManager names it: DelayedPromptManager.lock.j(). */
        val lock: Companion
            get() = this

        fun j(): DelayedPromptManager = getInstance()

        /** The premium check (SwitchTask). */
        fun isPro(context: Context): Boolean = BillingManager.isPremium(BillingManager.getInstance(context))
        /**
         * Resumes once with a status string. With no stored product it gives "free" at once;
         * otherwise the first purchase from queryPurchases decides: none gives "free", and one is
         * verified on the IO dispatcher, which yields "paid" or "free".
         */
        suspend fun queryFreeStatus(manager: DelayedPromptManager, context: Context) = suspendCancellableCoroutine<String> { coroutine ->
            val result: (String) -> Unit = {
                coroutine.resume(it)
            }
            when {
                !BillingManager.hasAnyStoredProduct(BillingManager.lock.getStoredProducts(context)) -> result("free")
                else -> BillingConnection.getInstance().queryPurchases(context.applicationContext) { purchases ->
                    // An owned purchase is checked with the server; none means free.
                    val purchase = purchases?.firstOrNull()
                    if (purchase == null) result("free")
                    else CoroutineScope(Dispatchers.IO).launch { PurchaseVerifier(purchase, context, result).verify() }
                }
            }
        }
        /**
         * Returns "core" when the stored mark equals last week's year-week value, e.g. a mark of
         * Y*100+6 during week 7. Otherwise it reads a stored timestamp: before this Monday's
         * midnight gives "old", else "new"; a missing value reads as 0 and so counts as "old".
         */
        fun getUserType(manager: DelayedPromptManager, context: Context) : String {
            val prefs = PrefsStore.getInstance(context, com.bumptech.glide.d_2.n("", ""))
            var stored = prefs.getLong(com.bumptech.glide.d_2.n("", ""), 0)
            val lastWeek = DelayedPromptManager.getYearWeek() - 1
            return when {
                stored == lastWeek -> "core"
                else -> {
                    stored = prefs.getLong(com.bumptech.glide.d_2.n("", ""), 0)
                    val weekStart = DelayedPromptManager.getWeekStartMillis()
                    val weekEnd = weekStart + TimeUnit.DAYS.toMillis(7L)
                    when {
                        stored < weekStart -> "old"
                        else -> "new"
                    }.also {
                        // weekEnd only goes to the log and takes no part in the decision.
                        PermissionHelper.logTimestamp(stored)
                        PermissionHelper.logTimestamp(weekStart)
                        PermissionHelper.logTimestamp(weekEnd)
                    }
                }
            }
        }
        /**
         * A missing value reads as 0, which never equals a year-week value.
         */
        fun isCurrentWeekUser(context: Context) = PrefsStore.getInstance(context, com.bumptech.glide.d_2.n("", "")).getLong(com.bumptech.glide.d_2.n("", ""), 0) == DelayedPromptManager.getYearWeek()
        /**
         * Midnight of the Monday in the current Calendar week, in the default time zone; which
         * Monday that is depends on the locale's first day of the week.
         */
        fun getWeekStartMillis() = Calendar.getInstance().apply {
            set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        /**
         * YEAR*100+WEEK_OF_YEAR, e.g. week 7 of year Y gives Y*100+7, so consecutive weeks within
         * one year differ by 1.
         */
        fun getYearWeek() = Calendar.getInstance().let {
            it.get(Calendar.YEAR) * 100L + it.get(Calendar.WEEK_OF_YEAR)
        }
    }
    /**
     * Swaps type and callback only for users who are not current-week users, when the stored type
     * equals oldFunctionType, differs from newFunctionType, and both handler and timeoutTask
     * exist. The posted task is left in place, so its timing does not change.
     */
    fun switchFunction(context: Context, oldFunctionType: CoreFunctionType, newFunctionType: CoreFunctionType, c: CoreFunctionCallback) {
        when {
            !DelayedPromptManager.isCurrentWeekUser(context) -> when {
                functionType != oldFunctionType -> {
                }
                functionType == newFunctionType -> {
                }
                handler == null -> {
                }
                timeoutTask == null -> {
                }
                else -> {
                    functionType = newFunctionType
                    callback = c
                }
            }
        }
    }
    /**
     * Nothing happens for current-week users or while functionType is already set. The fields are
     * stored before postDelayed so switchFunction sees a complete schedule.
     */
    fun scheduleFunction(context: Context, functionType: CoreFunctionType, c: CoreFunctionCallback) {
        if (!DelayedPromptManager.isCurrentWeekUser(context)) {
            val current = this.functionType
            when {
                current != null -> {
                }
                else -> {
                    this.functionType = functionType
                    callback = c
                    val handler = Handler(Looper.getMainLooper())
                    val task = SwitchTask(21, this, context)
                    this.handler = handler
                    this.timeoutTask = task
                    handler.postDelayed(task, DELAY)
                }
            }
        }
    }
}
