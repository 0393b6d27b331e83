/*
 * Runnable that packs twenty-nine small, unrelated jobs into one class: run switches on override
 * (0 to 27, with any other value falling to the last branch), and each branch casts the untyped
 * command and state to the types its helper needs. The jobs cover player analytics and listener
 * events, media loading and seek setup, UI work such as tinting, scrolling and theming, ad and
 * prompt display, job and latch completion, and executor hand-off. Both constructor values are
 * fixed, so an instance repeats the same job every time it runs, and an argument of the wrong type
 * surfaces as a ClassCastException.
 */
package app.tasks

import android.app.Activity
import android.app.job.JobParameters
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.profileinstaller.ProfileInstallerInitializer

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.inmobi.ads.InMobiBanner
import com.inmobi.media.D1_2
import com.inmobi.media.Ik

import java.util.Objects
import java.util.Random
import java.util.concurrent.CountDownLatch

import app.billing3.DelayedPromptManager
import app.billing3.SubscriptionReporter
import app.equalizer.EqualizerFragment
import app.overlay2.FloatingButtonView
import display.PreviewDialog as ThemeDialog
import app.upgrade.PromptController
import app.volume.ui.ActionDispatcher
import app.volume.ui.AdListenerEntry as DialogAction
import app.volume.ui.DialogController
import app.volume.ui.FloatingBallManager
import ads2.InterstitialAdController as AdHub
import bounds.IntBounds
import browser.MediaConnection
import callbacks.StampedEvent
import common.Empty
import kotlinx.coroutines.launch
import concurrency.TaskQueue
import kotlinx.coroutines.CoroutineScope
import faq.FaqBindings as FaqBinding
import delivery.RuntimeRegistry
import delivery.SendContext
import display.ThemeApplier
import events.IndexedEvent
import fonts.FontCallback
import functions.Action
import holder.OwnerRef
import loader.UriLoader
import media.FrameSize
import messaging.BufferedSink
import messaging.Message
import messaging.MessageSink
import androidx.core.app.NotificationManagerCompat
import pipeline.LoaderKey
import pipeline.PipelineManager
import pipeline.PipelineTask
import platform.PlatformInfo
import player.DecoderStats
import player.FrameSizeEvent
import priority.TransportPriority
import profile.ProfileWriteTask
import prompt.PromptDismissCallback
import queue.QueuedTask
import seek.SeekIndex
import seek.UnseekableIndex
import serial.SequentialExecutor
import source.PeriodId
import source.ProgressivePeriod
import themes.ThemeColor
import threads.WorkerThread
import androidx.core.widget.ImageViewCompat
import transport.UploadScheduler
import com.skydoves.colorpickerview.ColorPickerView
import lanrilor.sound.loud.speaker.booster.main.MainActivity
import lanrilor.sound.loud.speaker.booster.music.MusicControllerFragment
import lanrilor.sound.loud.speaker.booster.setting.FaqActivity
import lanrilor.sound.loud.speaker.booster.R

class SwitchTask(
    val override: Int,
    val command: Any?,
    val state: Any?
) : Runnable {

    /**
     * The bare cast before each helper checks the argument type up front; cases 1, 3, 15 and 25
     * check state rather than command, and case 14 accepts a null command.
     */
    override fun run() {
        when (override) {
            0 -> {
                this.command as AudioEventDispatcher
                this.sendCountersEvent()
            }

            1 -> {
                this.state as AudioTrackInfo
                this.postAudioTrackInfo()
            }
            2->{
                command as PipelineTask
                this.stopLoader()
            }

            3 -> {
                this.state as ColorPickerView
                this.selectPickerColor()
            }

            4 -> {
                this.command as UriLoader
                this.loadUri()
            }
            5 -> {
                this.command as MainActivity
                this.showPrompt()
            }
            6 -> {
                this.command as ProfileInstallerInitializer
                this.scheduleProfileWrite()
            }
            7 -> {
                this.command as UploadScheduler
                this.uploadAndCountDown()
            }

            8 -> {
                this.command as TaskQueue
                this.enqueueTask()
            }

            9 -> {
                this.command as FontCallback
                this.deliverTypeface()
            }
            10->{
                this.command as ProgressivePeriod
                this.applySeekIndex()
            }
            11 -> {
                this.command as MessageSink
                this.deliverMessage()
            }
            12 -> {
                this.command as AudioEventDispatcher
                this.updateFrameSize()
            }

            13->{
                this.command as AudioEventDispatcher
                this.sendTimedCountersEvent()
            }
            14 -> {
                this.command as FloatingButtonView?
                this.removeFloatingButton()
            }
            15 -> {
                this.state as DialogController
                this.showInterstitial()
            }
            16 -> {
                this.command as EqualizerFragment
                this.bindEqualizer()
            }
            17 -> {
                this.command as AppCompatImageView
                this.applyImageTint()
            }
            18 -> {
                this.command as JobInfoSchedulerService
                this.finishJob()
            }
            19 -> {
                (this.command as Context)
                this.connectMediaController()
            }

            20 -> {
                this.command as androidx.activity.o_2
                this.addBackInvokerObserver()
            }

            21->{
                this.command as DelayedPromptManager
                this.handlePendingPrompt()
            }

            22 -> {
                this.command as FaqActivity
                this.updateFaqScroll()
            }
            23 ->{
                this.command as FaqActivity
                this.scrollToView()
            }
            24->{
                this.command as ThemeDialog
                this.applyThemeColor()
            }
            25 -> {
                (this.state as Runnable)
                this.runThenScheduleNext()
            }
            26->{
                this.command as InMobiBanner
                this.notifyBanner()
            }
            27->{
                this.command as Context
                this.runInMobiTask()
            }
            else -> {
                this.command as Ik
                this.runIkTask()
            }

        }
    }

    /**
     * Takes the DecoderStats monitor briefly, then builds an event time for the analytics
     * collector's current reading period and sends event 1013 carrying IndexedEvent(28).
     */
    private fun sendCountersEvent(){
        val dispatcher = this.command as AudioEventDispatcher
        val counters = this.state as DecoderStats

        synchronized(counters) {}
        val listener = dispatcher.listener
        PlatformInfo.sdkInt
        val collector = listener.player.analyticsCollector


        collector.sendEvent(collector.createEventTime(collector.periodQueue.readingPeriodId as PeriodId), 1013, IndexedEvent(28))
    }

    /**
     * Posts a DispatcherTask with tag 2 on the renderer dispatcher's handler; when the dispatcher
     * has no handler, the info is dropped.
     */
    private fun postAudioTrackInfo(){
        val info = this.state as AudioTrackInfo
        val dispatcher = ((this.command as OwnerRef).owner as AudioRenderer).eventDispatcher
        val handler = dispatcher.handler
        if (handler != null) {
            handler.post(DispatcherTask(dispatcher, info, 2))
        }
    }
    /**
     * A null color leaves the picker unchanged; an IllegalAccessException from selectByColor is
     * printed and swallowed.
     */
    private fun selectPickerColor(){
        val picker = this.state as ColorPickerView
        ColorPickerView::class.java
        val color = this.command as Int?
        if (color != null) {
            try {
                picker.selectByColor(color)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Finds the loader at key.index in the pipeline manager's registry and stops it, passing true.
     */
    private  fun stopLoader(){
        val session = (command as PipelineTask).session
        val key = state as LoaderKey
        ((session.owner as PipelineManager).registry.loaders.get(key.index) as UriLoader).stop(true)
    }
    /**
     * pending is cleared before load is called with the state Uri.
     */
    private fun loadUri(){
        val loader = this.command as UriLoader
        loader.pending = false
        loader.load(this.state as Uri)
    }

    private fun showPrompt(){
        val activity: Activity = command as MainActivity
        val controller = this.state as PromptController
        // Skips the dialog for a destroyed or finishing activity, because Android cannot show a
        // dialog on a window that is going away.
        if (!activity.isDestroyed && !activity.isFinishing) {
            controller.getDialogHelper().show(activity, PromptDismissCallback(controller))
        }
    }

    private fun scheduleProfileWrite(){
        // On API 28 and later the main-looper handler is asynchronous, so its messages are not
        // held behind sync barriers; earlier versions use a plain handler.
        val handler = if (Build.VERSION.SDK_INT >= 28) Handler.createAsync(Looper.getMainLooper())
        else Handler(Looper.getMainLooper())
        // Math.max(1000, 1) is 1000, so nextInt lies in 0 to 999 and the ProfileWriteTask runs
        // 5000 to 5999 ms later; for example, nextInt 437 gives a delay of 5437 ms.
        val nextInt = Random().nextInt(Math.max(1000, 1))
        handler.postDelayed(ProfileWriteTask(this.state as Context, 0), (nextInt + 5000).toLong())
    }

    private fun uploadAndCountDown(){
        val scheduler = command as UploadScheduler
        try {
            val config = scheduler.config
            val priority = TransportPriority.HIGHEST
            // The scheduler's send context is copied with HIGHEST priority and uploaded with 1 as
            // the second argument.
            val sendContext = (config.context as SendContext).withPriority(priority)
            RuntimeRegistry.getInstance().uploader.upload(sendContext, 1)
        } catch (ignored: Exception) {
            // upload failures are ignored; the latch is released either way
        }
        (this.state as CountDownLatch).countDown()
    }
    private fun enqueueTask(){
        (this.command as TaskQueue).enqueue(state as QueuedTask)
    }

    private fun deliverTypeface(){
        (command as FontCallback).deliverTypeface(state as Typeface)

    }
    private fun applySeekIndex(){
        val period = this.command as ProgressivePeriod
        val headers = period.headers
        val seekIndex = state as SeekIndex
        // When headers are present, the given index is replaced by an UnseekableIndex, but
        // durationUs and the seekable flag reported below still come from the given index.
        period.seekIndex = if (headers == null) seekIndex else UnseekableIndex(-9223372036854775807L)
        period.durationUs = seekIndex.getDurationUs()
        // The period is unbounded only when its length is unknown and the duration equals
        // -9223372036854775807; dataType is then 7, otherwise 1.
        val unbounded = !period.lengthKnown && seekIndex.getDurationUs() == -9223372036854775807L
        period.isUnbounded = unbounded
        period.dataType = if (unbounded) 7 else 1
        // A prepared period reports duration, seekability and the unbounded flag to its listener;
        // an unprepared one tries to finish preparing instead.
        if (period.prepared) {
            val durationUs = period.durationUs
            val seekable = seekIndex.isSeekable()
            val isUnbounded = period.isUnbounded
            period.listener.onSourceInfoRefreshed(durationUs, seekable, isUnbounded)
        } else {
            period.maybeFinishPrepare()
        }
    }
    private fun deliverMessage(){
        val empty = Empty.INSTANCE
        ((command as MessageSink) as BufferedSink).deliver(state as Message, empty)
    }
    private fun updateFrameSize(){
        val dispatcher = this.command as AudioEventDispatcher
        PlatformInfo.sdkInt
        val player = dispatcher.listener.player
        val frameSize = this.state as FrameSize
        // Unlike ActionTask.updateFlag, the frame size is stored and event 25 is sent every time,
        // even when the value is unchanged.
        player.frameSize = frameSize
        val event = FrameSizeEvent(frameSize)
        player.listeners.send(25, event)
    }

    /**
     * Same setup as sendCountersEvent, but it sends event 1020 with a StampedEvent built from the
     * same event time t, the counters and 24.
     */
    private fun sendTimedCountersEvent(){
        val dispatcher = command as AudioEventDispatcher
        val counters = state as DecoderStats
        synchronized(counters) {}
        val listener = dispatcher.listener
        PlatformInfo.sdkInt
        val collector = listener.player.analyticsCollector
        val t = collector.createEventTime(collector.periodQueue.readingPeriodId as PeriodId)
        collector.sendEvent(t, 1020, StampedEvent(t, counters, 24))
    }
    private fun removeFloatingButton(){
        val button = this.command as FloatingButtonView?
        if (button != null) {
            // The listener is cleared even for a detached view, but removal happens only when the
            // view has a parent, since WindowManager.removeView throws for a view it does not
            // hold.
            button.listener = null
        }
        if (button != null && button.parent != null) {
            (state as FloatingBallManager).windowManager.removeView(button)
        }
    }

    private fun showInterstitial(){
        val loader = AdHub.loader
        // The DialogAction wrapping the controller and 0 goes to the loader before the call that
        // takes the activity.
        loader.r().a(DialogAction(state as DialogController, 0))
        loader.r().o(command as MainActivity)
    }

    private fun bindEqualizer(){
        val adapter = (command as EqualizerFragment).adapter
        // Nothing happens when the fragment has no adapter; state must be a FragmentActivity.
        if (adapter != null) {
            adapter.refreshTheme(state as androidx.fragment.app.FragmentActivity)
        }
    }

    private fun applyImageTint(){
        // ImageViewCompat applies the tint list in a way that also works on API levels where
        // ImageView has no tint support.
        ImageViewCompat.setImageTintList(command as AppCompatImageView, state as ColorStateList)
    }

    private fun finishJob(){
        JobInfoSchedulerService.a
        (command as JobInfoSchedulerService).jobFinished(state as JobParameters, false)
    }
    private fun connectMediaController(){
        val context = command as Context
        // If this app is among the enabled notification listeners, an ActionDispatcher with tag 3
        // runs on a new WorkerThread; otherwise a MediaConnection is tried.
        val packages = NotificationManagerCompat.getEnabledListenerPackages(context)
        val packageName = context.packageName
        val contains = packages.contains(packageName)
        val fragment = state as MusicControllerFragment
        if (contains) {
            val dispatcher = ActionDispatcher(3, fragment, context)
            WorkerThread(dispatcher).start()
        } else {
            val connection = MediaConnection()
            // The connection is stored on the fragment before connect; if connect returns false,
            // it is disconnected and the field is reset to null, so the fragment keeps no failed
            // connection.
            fragment.keyDispatcher = connection
            if (!connection.connect(context, fragment.mediaPackage, fragment.notificationListener)) {
                val current = fragment.keyDispatcher!!
                current.disconnect()
                fragment.keyDispatcher = null
            }
        }
    }

    private fun addBackInvokerObserver(){
        val activity = command as androidx.activity.o_2
        val dispatcher = state as androidx.activity.B_2
        androidx.activity.o_2.`_access$addObserverForBackInvoker`(activity, dispatcher)
    }
    /**
     * Consumes a pending prompt once: a null functionType does nothing; otherwise the callback
     * decides whether a report may launch, and the timeout and all four fields are cleared
     * whatever the callback returned.
     */
    private fun handlePendingPrompt(){
        val h = (command as DelayedPromptManager)
        val functionType = h.functionType
        if (functionType != null) {
            functionType.toString()
            val callback = h.callback
            // The callback's result must be a Boolean; true leads to the report only for a non-pro
            // user whose prompt has not been shown yet.
            if (callback != null && callback.invoke(functionType) as Boolean) {
                functionType.toString()
                if (!h.shown) {
                    val context = state as Context
                    val isPro = DelayedPromptManager.isPro(context)
                    if (!isPro) {
                        // shown is set before the launch, so a later run on the same manager does
                        // not start a second report.
                        h.shown = true
                        (h.scope.value as CoroutineScope).launch { SubscriptionReporter(h, context).report() }
                    }
                }
            } else {
                functionType.toString()
            }
            Objects.toString(h.functionType)
            val timeoutTask = h.timeoutTask
            // The pending timeout is removed so that it cannot fire after the prompt was handled.
            if (timeoutTask != null) {
                val handler = h.handler
                handler?.removeCallbacks(timeoutTask)
            }
            h.timeoutTask = null
            h.handler = null
            h.functionType = null
            h.callback = null
        }
    }
    /**
     * Hands the scroll view, the content layout and header, and both icons to the activity so it
     * can update its scroll indicators.
     */
    private fun updateFaqScroll(){
        FaqActivity.sectionCount
        val binding = state as FaqBinding
        val scrollView = binding.scrollView
        val views = arrayOf<View>(binding.contentLayout, binding.header)
        val expandIcon = binding.expandIcon
        val collapseIcon = binding.collapseIcon
        (command as FaqActivity).updateScrollIndicators(scrollView, views, expandIcon, collapseIcon)
    }

    private fun scrollToView(){
        FaqActivity.sectionCount
        val s = (command as FaqActivity)
        val views = s.mainViews.value
        val target = IntArray(2)
        val origin = IntArray(2)
        (state as View).getLocationInWindow(target)
        views.scrollView.getLocationInWindow(origin)
        // The offset is the target's window y minus the scroll view's window y. Example: scrollY
        // 200, target y 900, scroll view y 300 and a 10 px size_5dp margin give destination 200 +
        // 600 - 10 = 790.
        val offset = target[1] - origin[1]
        val scrollView = views.scrollView
        val scrollY = scrollView.scrollY
        val height = scrollView.height
        val destination = scrollY + offset - com.bumptech.glide.c_2.r(R.dimen.size_5dp, s)
        val childAt = scrollView.getChildAt(0)
        // The limit passed to clamp is the child's height minus the viewport height, or 0 when the
        // scroll view has no child.
        scrollView.smoothScrollTo(0, IntBounds.clamp(destination, if (childAt != null) childAt.height - height else 0))
    }
    private fun applyThemeColor(){
        // Takes the palette entry at the index held in the IntRef and applies it to the dialog's
        // preview view through a ThemeApplier built with 20, passing 0 and 2.
        ThemeApplier.apply(
            ThemeApplier((command as ThemeDialog).previewView, 20),
            ThemeColor.palette.get((state as kotlin.jvm.internal.Ref.IntRef).element),
            0,
            2
        )
    }

    private fun runThenScheduleNext(){
        val task = state as Runnable
        val executor = command as SequentialExecutor
        // scheduleNext sits in finally, so the executor moves on even when the task throws; the
        // exception still propagates to the caller.
        try {
            task.run()
        } finally {
            executor.scheduleNext()
        }
    }

    private fun notifyBanner(){
        InMobiBanner.a(command as InMobiBanner, state as Action)
    }

    private fun runInMobiTask(){
        D1_2.a(command as Context, state as D1_2)
    }
    private fun runIkTask(){

        Ik.a(command as Ik, state as String)
    }
}
