/*
 * Keeps baseline times for two ad intervals plus a list of typed listener entries, and sends each
 * ad event to every entry according to its type. Both interval checks read and advance one shared
 * clock value held on PermissionHelper, so that value only moves forward. Each event method casts
 * an entry's owner to the screen its type stands for and acts on it. Type 1 entries also set or
 * clear the shared PromptState.disabled flag, and subclasses supply tag().
 */
package app.ads.timing

import android.os.Handler
import android.os.Looper
import ads.AdSettings
import app.permission.PermissionHelper
import app.splash.tasks.SplashTask
import app.tasks.DispatchRunnable
import app.upgrade.PromptState
import app.volume.ui.AdListenerEntry
import app.volume.ui.DialogController
import java.lang.ref.WeakReference
import kotlin.math.abs
import theme.ThemeRunnable
import lanrilor.sound.loud.speaker.booster.skin.ThemeSettingActivity
import lanrilor.sound.loud.speaker.booster.splash.SplashActivity

/**
 * 시간 간격 확인과 등록된 리스너 알림을 담당하는 추상 클래스입니다.
 *
 * 리스너 타입: 0 = DialogController, 1 = ThemeSettingActivity, 그 외 = SplashActivity
 */
abstract class AdDisplayTracker {

    var paused = false
    /** interval A 기준 시각 */
    var lastTimeA: Long = 0L
    /** interval B 기준 시각 */
    var lastTimeB: Long = 0L
    /** 추가 기준 시각 */
    var lastTimeC: Long = 0L
    /** 공용 리스너 리스트 */
    val listeners = ArrayList<AdListenerEntry>()
    /** 약한 참조 보관 */
    var hostRef: WeakReference<*>? = null

    /** 리스너 추가 (중복 방지) */
    fun addListener(listener: AdListenerEntry) {
        // contains relies on AdListenerEntry equality, so an equal entry added twice is kept once
        // and notified once per event.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    abstract fun tag(): String

    /** interval A 초과 여부 확인 */
    fun isIntervalAExceeded(): Boolean {
        // A zero baseline means interval A was never started, so it counts as not exceeded rather
        // than being measured from the epoch.
        if (lastTimeA == 0L) return false
        // 단조 증가하는 현재 시각
        val now = System.currentTimeMillis().let {
            // If the wall clock has not passed the last value handed out, the shared value is
            // bumped by one instead, so reads strictly increase; e.g. last 1000 and clock 990
            // gives 1001.
            if (it > PermissionHelper.lastRequestTime) {
                PermissionHelper.lastRequestTime = it
                it
            } else {
                val next = PermissionHelper.lastRequestTime + 1
                PermissionHelper.lastRequestTime = next
                next
            }
        }
        // abs keeps delta non-negative even if lastTimeA is ahead of now; the test is strict, so
        // delta equal to primaryDelay is not exceeded.
        val delta = abs(now - lastTimeA)
        return delta > AdSettings.config().primaryDelay
    }

    /** interval B 초과 여부 확인 */
    fun isIntervalBExceeded(): Boolean {
        // Same zero rule and shared clock as interval A, compared against secondaryDelay instead.
        if (lastTimeB == 0L) return false
        // 단조 증가하는 현재 시각
        val now = System.currentTimeMillis().let {
            if (it > PermissionHelper.lastRequestTime) {
                PermissionHelper.lastRequestTime = it
                it
            } else {
                val next = PermissionHelper.lastRequestTime + 1
                PermissionHelper.lastRequestTime = next
                next
            }
        }
        val delta = abs(now - lastTimeB)
        return delta > AdSettings.config().secondaryDelay
    }

    /** 리스너를 순회만 하고 별도 처리는 없음 */
    fun visitListeners() {
        for (entry in listeners) {
            // 처리 없음
        }
    }

    /** 종료 결과를 리스너에 전달 */
    fun notifyAdClosed(earnReward: Boolean) {
        for (entry in listeners) {
            // Type 1 always clears the prompt flag on close, but only a reward posts ThemeRunnable
            // mode 0 to the main looper, and only while the activity is alive.
            when (entry.type) {
                1 -> {
                    PromptState.disabled = false
                    if (earnReward) {
                        val activity = entry.owner as ThemeSettingActivity
                        if (!activity.isFinishing && !activity.isDestroyed) {
                            Handler(Looper.getMainLooper()).post(ThemeRunnable(activity, 0))
                        }
                    }
                }
                // Splash entries open the main screen and finish whether or not a reward was
                // earned; type 0 entries are ignored here.
                2 -> {
                    val activity = entry.owner as SplashActivity
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        activity.launchMain(activity)
                        activity.finish()
                    }
                }
                else -> Unit
            }
        }
    }

    /** 리스너별 후속 작업 예약 (A) */
    fun scheduleRetryA() {
        for (entry in listeners) {
            when (entry.type) {
                1 -> {
                    PromptState.disabled = false
                    val activity = entry.owner as ThemeSettingActivity
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        val dialog = activity.pendingDialog
                        // An action is stored only when there is no dialog or it is still waiting
                        // to load; it runs at once only if the activity is resumed and the dialog
                        // is ready, else it waits in pendingAction.
                        if (dialog == null || dialog.pendingLoad) {
                            activity.pendingAction = ThemeRunnable(activity, 2)
                            if (activity.isResumed && dialog != null && dialog.isReadyToLoad()) {
                                activity.pendingAction?.run()
                                activity.pendingAction = null
                            }
                        }
                    }
                }
                2 -> {
                    val activity = entry.owner as SplashActivity
                    val handler = activity.handler
                    // Removes every pending callback on the splash handler first, so the new
                    // SplashTask step 6 is the only one left, delayed by nextDelay.
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed(SplashTask(activity, 6), SplashActivity.nextDelay(activity))
                }
                else -> Unit
            }
        }
    }

    /** 리스너별 후속 작업 예약 (B) */
    fun scheduleRetryB() {
        for (entry in listeners) {
            when (entry.type) {
                1 -> {
                    val activity = entry.owner as ThemeSettingActivity
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        val dialog = activity.pendingDialog
                        if (dialog == null || dialog.pendingLoad) {
                            // Same flow as scheduleRetryA but with ThemeRunnable mode 1, and
                            // PromptState.disabled is left as it was.
                            activity.pendingAction = ThemeRunnable(activity, 1)
                            if (activity.isResumed && dialog != null && dialog.isReadyToLoad()) {
                                activity.pendingAction?.run()
                                activity.pendingAction = null
                            }
                        }
                    }
                }
                2 -> {
                    val activity = entry.owner as SplashActivity
                    val handler = activity.handler
                    handler.removeCallbacksAndMessages(null)
                    // Uses SplashTask step 5 where scheduleRetryA uses step 6, after the same
                    // clearing of pending callbacks.
                    handler.postDelayed(SplashTask(activity, 5), SplashActivity.nextDelay(activity))
                }
                else -> Unit
            }
        }
    }

    /** 표시 상태 변경을 리스너에 전달 */
    fun onVisibilityChanged(isShown: Boolean) {
        for (entry in listeners) {
            when (entry.type) {
                0 -> {
                    val controller = entry.owner as DialogController
                    // Type 0 controllers get DispatchRunnable 6 after 120 ms whether the ad was
                    // shown or hidden.
                    controller.handler.postDelayed(DispatchRunnable(controller, 6), 120L)
                }
                1 -> {
                    if (!isShown) {
                        PromptState.disabled = false
                    }
                }
                else -> (entry.owner as SplashActivity).isAdShown = isShown
            }
        }
    }

    /** 테마 화면 리스너가 있으면 플래그 설정 */
    fun enableAdLoading() {
        for (entry in listeners) {
            when (entry.type) {
                // Cleared again by notifyAdClosed, scheduleRetryA, or onVisibilityChanged with
                // isShown false.
                1 -> PromptState.disabled = true
                else -> Unit
            }
        }
    }
}
