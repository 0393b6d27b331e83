/*
 * A single Runnable carries many unrelated deferred jobs: the kind code given at construction
 * picks one branch in run, and the untyped slots first, second and third are cast to whatever that
 * branch needs. Each caller must pair a kind with arguments of the matching types, because a
 * mismatch only shows up as a ClassCastException when run executes, on whatever thread the
 * runnable was posted to. The branches cover volume knob syncing, dialog display, emoji font
 * loading, ad SDK handoffs, statistic URL pings, report events and task forwarding. Any kind not
 * listed, including negative ones, falls through to the task-forwarding branch, and no state is
 * kept between runs beyond the four fields.
 */
package app.task

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.media.A3_2
import com.inmobi.media.Ao
import com.inmobi.media.Bj
import com.inmobi.media.Ik
import com.inmobi.media.Tk
import com.inmobi.media.core.config.models.AdConfig
import com.inmobi.media.gi
import com.inmobi.media.ho
import com.inmobi.media.l1
import com.inmobi.media.la
import com.inmobi.media.na
import com.inmobi.media.xa
import com.inmobi.media.yj
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor
import ad.parser.AdErrorCode
import ad.parser.AdLoadResult
import ad.parser.AdLoaderCallback
import ad.parser.AdScheduler
import ad.parser.BridgeListener
import ad.parser.BridgeTarget
import ad.parser.CacheHolder
import ad.parser.ErrorReporter
import ad.parser.StatCallback
import ad.parser.StatUrlHelper
import ad.parser.ServiceStatistic
import ad.parser.UrlFetcher
import ad.parser.BridgeUrlTask as DelayedTask
import app.ads.loader.AdLoaderTask
import app.async.TaskForwarder
import app.audio.ManagerConfig
import app.collections.ItemList
import app.collections.ListBuilder
import app.config.ConfigSnapshot
import app.data.PairHolder
import app.deferred.LoadTask
import androidx.emoji2.text.EmojiCompat
import app.events.ExtendedReportEvent
import app.events.ReportEvent
import response.ResponseReader
import app.queue.QueueTracker
import app.report.AppInstallChecker
import app.settings.AppSettings
import app.state.SettingsHolder
import app.tasks.DispatchRunnable
import app.tasks.TimingResult
import ad.parser.AdLoaderHost as UpdateHostWrapper
import app.volume.ui.DialogController
import app.volume.ui.VolumeChangeAction
import app.volume.ui.VolumeFragment
import app.volume.ui.VolumeSyncAction
import app.volume.ui.VolumeUpdateTask
import app.ads6.AdLoader2
import ads3.PangleInitCallback
import lanrilor.sound.loud.speaker.booster.main.MainActivity

class TaskRunnable(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int
) : Runnable {
    /**
     * Runs exactly one branch per call, and running the same instance twice repeats that branch's
     * side effects.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0 splits the pair into its id and value and hands both, together with third
                // as the payload, to the listener in second.
                val pair = first as PairHolder
                (second as ItemListener).handle(pair.id, pair.value, third as Payload)
            }

            // Kind 1 takes the activity, a change key and an optional Bundle; the booster and home
            // sections below run independently, so a missing booster fragment does not stop the
            // home check.
            1 -> {
                val mainActivity = first as MainActivity
                val volumeFragment = mainActivity.getBoosterFragment()
                val changeKey = second as String
                if (volumeFragment != null) {
                    volumeFragment.activity?.let {
                        // Both sections compare the incoming key against a freshly computed key
                        // and act only on an exact match.
                        val mKey = com.bumptech.glide.d_2.n("", "")
                        if (changeKey == mKey) {
                            val mBundle = third as Bundle?
                            if (mBundle != null) {
                                // -1f is the default for a missing entry, so -1f doubles as
                                // "absent"; a stored value of exactly -1f is treated the same way.
                                val masterVolumeLevel = mBundle.getFloat("systemVolume", -1f)
                                val boosterVolumeLevel = mBundle.getFloat("boosterVolume", -1f)
                                // Both levels are required: a Bundle with systemVolume 0.5 but no
                                // boosterVolume gives -1f for booster, and no animation starts.
                                if (masterVolumeLevel != -1f && boosterVolumeLevel != -1f) {
                                    val systemVolumeChangeCallback = VolumeChangeAction(
                                        volumeFragment,
                                        it,
                                        masterVolumeLevel,
                                        boosterVolumeLevel
                                    )
                                    val volumeUpdateCallback = VolumeSyncAction(
                                        volumeFragment,
                                        boosterVolumeLevel,
                                        0
                                    )
                                    // Animates the knob from the booster level toward the master
                                    // level; VolumeUpdateTask wraps the change action for each
                                    // step, and the sync action runs when the animation ends.
                                    volumeFragment.animateKnobTo(
                                        boosterVolumeLevel,
                                        masterVolumeLevel,
                                        onUpdate = VolumeUpdateTask(
                                            volumeFragment,
                                            boosterVolumeLevel,
                                            systemVolumeChangeCallback
                                        ),
                                        onDone = volumeUpdateCallback
                                    )
                                }
                            }
                        }
                    }
                }
                val homeFragment = mainActivity.getHomeFragment()
                if (homeFragment != null) {
                    homeFragment.context?.let {
                        val mKey2 = com.bumptech.glide.d_2.n("", "")
                        if (changeKey == mKey2) {
                            val mInstance = AppSettings.Companion
                            // Auto scroll needs both settings true; getInstance is called once for
                            // each check.
                            if (mInstance.getInstance(it).isAutoScrollEnabled() && mInstance.getInstance(it)
                                    .isAutoScrollAllowed()
                            ) {
                                val scrollViewAmp = homeFragment.scrollView
                                // Posting defers the scroll to the view's message queue. If
                                // scrollView is null, the post is skipped but onAutoScrolled is
                                // still called.
                                scrollViewAmp?.post(DispatchRunnable(homeFragment, 12))
                                homeFragment.onAutoScrolled()
                            }
                        }
                    }
                }
            }

            // Kind 2 shows the loading sheet on the given FragmentManager.
            2 -> {
                val context = first as MainActivity
                val controller = second as DialogController
                val fm = third as androidx.fragment.app.FragmentManager
                // Failures never leave run: an IllegalStateException is dropped silently, and any
                // other exception only prints a stack trace.
                try {
                    // Showing a dialog for a finishing or destroyed activity would fail, so those
                    // cases are skipped.
                    if (!context.isFinishing && !context.isDestroyed) {
                        val mainLoadingDialog = controller.sheet
                        // isAdded prevents a second show of the same sheet, and isStateSaved
                        // avoids committing a fragment transaction after onSaveInstanceState.
                        if (mainLoadingDialog != null && !mainLoadingDialog.isAdded && !mainLoadingDialog.isStateSaved) {
                            mainLoadingDialog.show(fm, "MainLoadingDialogFragment")
                        }
                    }
                } catch (e: IllegalStateException) {
                    e.message
                } catch (e: Exception) {
                    e.message
                    e.printStackTrace()
                }
            }

            3 -> {
                val snapshot = third as ConfigSnapshot
                (first as BiConsumer<String, ConfigSnapshot>).accept(second as String, snapshot)
            }

            // Kind 4 loads EmojiCompat metadata on the supplied pool, reporting to loadCallback.
            4 -> {
                val managerConfig = first as ManagerConfig
                val loadCallback = second as EmojiCompat.MetadataRepoLoaderCallback
                val executorService = third as ThreadPoolExecutor
                try {
                    val appContext = managerConfig.context
                    // DefaultEmojiCompatConfig.create returns null when no font provider is found,
                    // which turns into the RuntimeException below.
                    val mCompatInitializer = androidx.emoji2.text.DefaultEmojiCompatConfig.create(appContext)
                    if (mCompatInitializer != null) {
                        val fontLoader = mCompatInitializer
                        // The loading executor is set while holding the config's monitor before
                        // loading starts.
                        synchronized(fontLoader) {
                            fontLoader.setLoadingExecutor(executorService)
                        }
                        androidx.emoji2.text.j(loadCallback, executorService).loadFrom(mCompatInitializer)
                    } else {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                } catch (e: Throwable) {
                    // Any failure, including the missing-provider exception, is reported through
                    // onFailed, and the pool is shut down so its threads do not linger.
                    loadCallback.onFailed(e)
                    executorService.shutdown()
                }
            }

            // Kinds 5 to 13 only cast the three slots and pass them in this order to the named
            // static method; the runnable adds nothing beyond running that call on its own thread.
            5 -> {
                A3_2.a(first as A3_2, second as ViewGroup, third as Ao)
            }

            6 -> {
                Ik.a(first as l1, second as Ik, third as InMobiAdRequestStatus)
            }

            // Kind 7 expects an Error in third, so a plain Exception there fails the cast.
            7 -> {
                Tk.b(
                    first as InMobiUnifiedIdInterface,
                    second as JSONObject, third as Error
                )
            }

            8 -> {
                val webAssetCache = second as ho
                ho.a(first as AdConfig.WebAssetCacheConfig,
                    webAssetCache, third as Context)
            }

            9 -> {
                l1.a(first as l1, second as Function0<*>, third as Function1<*, *>)
            }

            10 -> {
                la.a(first as la, second as gi, third as Context)
            }

            11 -> {
                la.a(first as la, second as na, third as Activity)
            }

            12 -> {
                xa.a(first as gi, second as xa, third as String)
            }

            13 -> {
                yj.a(first as Bj, second as ImageView, third as g7.d_2)
            }

            // Kind 14 pings each statistic URL in the list with one shared fetcher; an empty list
            // does nothing.
            14 -> {
                val urlFetcher = UrlFetcher()
                for (serviceStatistic in first as ArrayList<ServiceStatistic>) {
                    // prepare runs before getValidUrl, so the URL is resolved from the statistic's
                    // prepared state.
                    StatUrlHelper.prepare(serviceStatistic)
                    val validUrl = StatUrlHelper.getValidUrl(
                        serviceStatistic.statUrl,
                        serviceStatistic.needDecode
                    )
                    val statType = serviceStatistic.statType
                    val statCb = second as StatCallback
                    val statUrl = serviceStatistic.statUrl
                    // An unusable URL is reported with code 9000 along with statType, needDecode
                    // and the raw URL, and that entry is skipped without fetching.
                    if (validUrl == null) {
                        statCb.report(
                            0, 9000, "getValidUrl is null for statType=" + statType +
                                    ", needDecode=" + serviceStatistic.needDecode + ", statUrl=" + statUrl
                        )
                    } else {
                        // The fetch uses the application context, so the Context passed in is not
                        // held beyond this call.
                        val fetchResult = urlFetcher.fetch(
                            (third as Context).applicationContext, validUrl, null, null
                        )
                        // Only 200 counts as success: a 302 or a 500 is reported with code 9000,
                        // while successes are not reported at all.
                        if (fetchResult.responseCode != 200) {
                            statCb.report(
                                0, 9000, "responseCode=" + fetchResult.responseCode +
                                        ", statType=" + statType +
                                        ", needDecode=" + serviceStatistic.needDecode + ", statUrl=" + statUrl
                            )
                        }
                    }
                }
            }

            // Kind 15 unpacks every field of the extended event and passes them with the key and
            // context to buildParams, then sends the result; the argument order must match
            // buildParams exactly.
            15 -> {
                val reason = second as ExtendedReportEvent
                val vastData = reason.vastData
                val conversionValue = reason.conversionValue
                val enabled = reason.enabled
                val eventKey = first as String
                val packageName = reason.packageName
                val creative = reason.creative
                val trackers = reason.trackers
                val clickTrackers = reason.clickTrackers
                val impressionTrackers = reason.impressionTrackers
                val viewabilityFailed = reason.viewabilityFailed
                val payload = reason.payload
                val viewUnavailable = reason.viewUnavailable
                val amount = reason.amount
                val ctx = third as Context
                val outcomeParams = AppInstallChecker.buildParams(
                    eventKey, vastData, packageName,
                    creative, trackers, clickTrackers, impressionTrackers, viewabilityFailed,
                    payload, viewUnavailable, amount, conversionValue,
                    enabled, ctx
                )
                AppInstallChecker.send(ctx, outcomeParams)
            }

            // Kind 16 mirrors kind 15 for a plain ReportEvent, with the enabled flag fixed to
            // false.
            16 -> {
                val obj = second as ReportEvent
                val s = obj.vastData
                val amount = obj.amount
                val conversionValue = obj.conversionValue
                val eventKey = first as String
                val packageName = obj.packageName
                val creative = obj.creative
                val trackers = obj.trackers
                val clickTrackers = obj.clickTrackers
                val impressionTrackers = obj.impressionTrackers
                val viewabilityFailed = obj.viewabilityFailed
                val payload = obj.payload
                val viewUnavailable = obj.viewUnavailable
                val context = third as Context
                val slotParams = AppInstallChecker.buildParams(
                    eventKey, s, packageName,
                    creative, trackers, clickTrackers, impressionTrackers, viewabilityFailed,
                    payload, viewUnavailable, amount, conversionValue,
                    false, context
                )
                AppInstallChecker.send(context, slotParams)
            }

            17 -> {
                val host = first as UpdateHostWrapper
                val reader = second as ResponseReader
                val context = third as Context
                // Kind 17 starts the load with a LoadTask of kind 10 built from the same host,
                // reader and context, so completion gets the same three objects.
                host.load(reader, context, LoadTask(host, reader, context, 10))
            }

            18 -> {
                val host = first as UpdateHostWrapper
                // Kind 18 delivers the result at most once: the callback is cleared after
                // onComplete, so a repeated run finds null and does nothing.
                val cb = host.pendingCallback as AdLoaderCallback?
                if (cb != null) {
                    cb.onComplete(second as AdLoadResult, third as AdErrorCode)
                    host.pendingCallback = null
                }
            }

            // Kind 19 resolves the listener's host URL over the network and then hands the outcome
            // to the scheduler.
            19 -> {
                val adBridgeEntry = first as BridgeListener
                val visitor = UrlFetcher()
                val context = second as Context
                val url = adBridgeEntry.host as String?
                val fetchResult = visitor.fetch(context, url, null, null)
                val extractedUrl = fetchResult.resolvedUrl as String?
                if (TextUtils.isEmpty(extractedUrl)) {
                    (third as ErrorReporter).report(
                        2, 1, 7004,
                        "resolvedUrl is empty, url=" + url + ", responseCode=" + fetchResult.responseCode
                    )
                }
                val cb = adBridgeEntry.target as BridgeTarget?
                if (cb != null) {
                    // The resolved URL is forwarded even when empty, so the kind 18 task must cope
                    // with a missing URL; nothing is scheduled when target is null.
                    val callback = DelayedTask(18, adBridgeEntry, extractedUrl)
                    AdScheduler.post(callback)
                }
            }

            20 -> {
                val mRs = first as CacheHolder
                val timer = second as com.bumptech.glide.manager.a_2
                // startTime is taken before entering the lock and endTime after entering it, so
                // the stored duration is the time spent waiting for the lock: if another thread
                // holds it for 30 ms, the timing records about 30.
                val startTime = SystemClock.uptimeMillis()
                synchronized(mRs) {
                    val endTime = SystemClock.uptimeMillis()
                    mRs.timing = TimingResult(HashMap(), endTime - startTime, 8)
                }
            }

            21 -> {
                val activity = first as Activity
                val context = activity.applicationContext
                val adLoader = third as AdLoader2
                val callback = PangleInitCallback(adLoader, activity)
                // Kind 21 initializes the SDK with the application context, while the callback
                // keeps the loader and the original activity.
                PAGSdk.init(context, second as PAGConfig, callback)
            }

            22 -> {
                val state = first as SettingsHolder
                // Kind 22 builds the list once; the tracker gets its own copy as categories.
                val dataList = (second as ListBuilder).build()
                val binder = state.binder
                val owner = binder.owner
                val item = binder.tracker
                val categories = ItemList.copyOf(dataList)
                item.categories = categories
                // With a non-empty list, the first element becomes the selected category and third
                // becomes the selected item; with an empty list, the earlier selections are left
                // unchanged.
                if (!dataList.isEmpty()) {
                    val selectedCategory = dataList[0] as MenuItemChildBean?
                    item.selectedCategory = selectedCategory
                    val selectedItem = third as MenuItemChildBean
                    item.selectedItem = selectedItem
                }
                // current is computed only when it is still null, so an existing current survives
                // a category refresh.
                if (item.current == null) {
                    item.current = QueueTracker.findCurrent(owner,
                        item.categories as ItemList, item.selectedCategory, item.period)
                }
                val currentState = owner.currentState()
                // refresh runs last so it sees the updated categories, selection and current.
                item.refresh(currentState)
            }

            else -> {
                // The fallback branch runs the loader synchronously and forwards its Task to tcs
                // through a TaskForwarder of kind 2 on the given executor.
                val loader = first as AdLoaderTask<*>
                val executor = second as Executor
                val tcs = third as TaskCompletionSource<*>
                try {
                    val anyTask = loader.call()

                    // A result that is not a Task throws a ClassCastException inside the try, so
                    // it also reaches tcs.
                    val taskl = anyTask as Task<Any>
                    val listener = TaskForwarder(2, tcs)
                    taskl.f(executor, listener)
                } catch (e: Exception) {
                    // Any Exception from call or from attaching the listener fails tcs, but an
                    // Error is not caught and escapes run.
                    tcs.setException(e)
                }
            }
        }
    }
}
