/*
 * Bundles many short follow-up actions for UI, audio, lifecycle and background work into one
 * Runnable that pairs a target object with an integer kind. run() switches on kind, casts target
 * to the type that branch expects, and performs one small action on it. The caller must pair each
 * kind with a matching target, or the cast throws ClassCastException. Some branches schedule
 * further work instead of finishing inline: the list branches post a second dispatch runnable, and
 * kind 13 enqueues a QueuedRunnable. The runnable's own two fields are read-only, so all changed
 * state lives in the targets and in singletons such as PreferenceStore, AppSettings and the prompt
 * manager.
 */
package app.tasks

import android.os.Trace
import android.view.View
import androidx.activity.l_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.H_2
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.bumptech.glide.manager.RatePromptState
import app.sidesheet.SideSheetBehavior
import com.google.android.material.timepicker.e_2
import com.inmobi.ads.InMobiAudio
import com.inmobi.media.A0_2
import lanrilor.sound.loud.speaker.booster.R
import com.skydoves.colorpickerview.ColorPickerView
import colorpicker.BrightnessSlider as BrightnessSlideBar
import lanrilor.sound.loud.speaker.booster.main.MainActivity
import lanrilor.sound.loud.speaker.booster.main.equalizer.EqEditActivity
import lanrilor.sound.loud.speaker.booster.music.service.MusicControllerService
import lanrilor.sound.loud.speaker.booster.setting.SettingFragment
import app.codec.AsyncCodecCallback
import ads.util.AdUtils as CommonUtils
import androidx.core.app.NotificationManagerCompat
import app.counter.PendingTaskCounter
import android.app.Dialog
import app.dialog2.EqPresetDialog
import app.equalizer.EqualizerAdapter as EqSeekState
import app.equalizer.EqualizerFragment
import app.executor.SerialTaskExecutor
import app.metadata.EmojiMetadataRepo
import app.prefs.PreferenceStore
import app.prompt.PromptManager as PromptState
import app.refresh.RefreshTask
import app.runnable.DispatchRunnable as CenterScrollRunnable
import app.settings.AppSettings
import app.dialog3.ThemeDialog as PagePickerDialog
import app.sheet.ResizableDialog
import app.sidesheet.SideSheetSettler
import app.textfield.ClearIconDelegate
import app.textfield.DropdownIconDelegate
import app.typeface.TypefaceHelper
import app.prompt.VolumeController
import app.prompt.PromptManager as PermissionPrompts
import app.volume.ui.MainActivityHandler as MainUiCallback
import app.volume.ui.VolumeFragment
import app.volume.ui.DialogController as VolumeRefresher
import app.volume.ui.ClickHandler as VolumeUiCallback
import app.work.WorkScheduler

// Runs one of several posted tasks against [target]; [kind] selects which one.
class DispatchRunnable(
    val target: Any,
    val kind: Int
) :
    Runnable {
    /**
     * Kinds 0 through 28 have explicit branches. Every other value, negative ones included, falls
     * to the else branch. A plain return in a branch ends the whole run() call.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val watcher = target as TimeoutWatcher
                // The threshold is compared with >=, so a value of 300000 or more fires and 299999
                // does nothing. After firing, elapsedTime is reset to 0, so the session is marked
                // again only after the count has climbed back to the threshold.
                if (watcher.elapsedTime >= 300000L) {
                    val session = watcher.holder.value
                    session.timedOut = true
                    watcher.elapsedTime = 0
                }
            }

            1 -> {
                (target as RefreshTask).refresh()
            }

            2 -> {
                // The pure color is applied before the selector is moved. When selectedPoint is
                // null, only the color is applied.
                val colorPickerView = target as ColorPickerView
                colorPickerView.applyColor(colorPickerView.pureColor)
                val point = colorPickerView.selectedPoint
                if (point != null) {
                    colorPickerView.moveSelector(point)
                }
            }

            3 -> {
                val codecCallback = target as AsyncCodecCallback
                // The whole check-and-decrement runs under the callback's lock. When shutDown is
                // set, the counter is left untouched and nothing happens.
                synchronized(codecCallback.lock) {
                    if (!codecCallback.shutDown) {
                        codecCallback.pendingFlushCount--
                        if (codecCallback.pendingFlushCount <= 0) {
                            // Example: a count of 1 drops to 0 and flushInternal runs; a count of
                            // 0 drops to -1 and an IllegalStateException is stored. The nested
                            // synchronized takes the same monitor again, which JVM monitors allow
                            // because they are reentrant.
                            if (codecCallback.pendingFlushCount < 0) {
                                val ise = IllegalStateException()
                                synchronized(codecCallback.lock) {
                                    codecCallback.internalException = ise
                                }
                            } else {
                                codecCallback.flushInternal()
                            }
                        }
                    }
                }
            }

            4 -> {
                val brightnessSlideBar = target as BrightnessSlideBar
                val selector = brightnessSlideBar.selector
                // The default position is the far right end of the track. Example: a width of 300
                // and a selector width of 20 give 280. The !! throws if the selector view has not
                // been set.
                var position = brightnessSlideBar.width - selector!!.width

                val name = brightnessSlideBar.preferenceName
                if (name != null) {
                    val context = brightnessSlideBar.context
                    // PreferenceStore is created lazily on first use from the slider's context and
                    // is then reused as a process-wide instance.
                    if (PreferenceStore.instance == null) {
                        PreferenceStore.instance = PreferenceStore(context)
                    }
                    val preferenceStore = PreferenceStore.instance
                    if (preferenceStore != null) {
                        val pName = name + "_SLIDER_BRIGHTNESS"
                        // The saved value is read from the key made of the preference name plus
                        // the suffix, falling back to the right-end default. Half the selector
                        // size is then added, using integer division.
                        position = preferenceStore.preferences.getInt(
                            pName,
                            position
                        ) + brightnessSlideBar.selectorSize / 2
                    }
                    val selector2 = brightnessSlideBar.selector
                    if (selector2 != null) {
                        val originPos =
                            selector2.width.toFloat() / 2f
                        val endPos = brightnessSlideBar.width - originPos
                        // The pixel position is normalised between the selector's half-width
                        // margins. Example: width 300 and selector width 20 give origin 10 and end
                        // 290, so position 150 becomes (150-10)/(290-10) = 0.5.
                        brightnessSlideBar.selectorPosition =
                            (position.toFloat() - originPos) / (endPos - originPos)
                        // Saved values outside the track would give a fraction below 0 or above 1,
                        // so the fraction is clamped into the 0 to 1 range.
                        if (brightnessSlideBar.selectorPosition < 0.0f) {
                            brightnessSlideBar.selectorPosition = 0.0f
                        }
                        if (brightnessSlideBar.selectorPosition > 1.0f) {
                            brightnessSlideBar.selectorPosition = 1.0f
                        }
                        brightnessSlideBar.selectorX =
                            brightnessSlideBar.clampPosition(
                                position.toFloat()
                            ).toInt()
                        val selector3 = brightnessSlideBar.selector
                        selector3!!.x = brightnessSlideBar.selectorX.toFloat()
                        // The color is pushed to a linked color picker only when one is attached.
                        val colorPickerView2 = brightnessSlideBar.colorPickerView
                        colorPickerView2?.applyColor(brightnessSlideBar.assembleColor())
                    }
                } else {
                    val selector4 = brightnessSlideBar.selector
                    // Without a preference name, no saved value is read, and the selector is
                    // simply placed at the right-end default.
                    selector4!!.x = position.toFloat()
                }
            }

            5 -> {
                val counter = target as PendingTaskCounter
                // Example: a count of 2 becomes 1 and nothing fires; 1 becomes 0 and the listener
                // runs once; 0 becomes -1 and the code throws with -1 as the message. Unlike kind
                // 3, no lock is taken here.
                counter.pendingCount--
                if (counter.pendingCount <= 0) {
                    if (counter.pendingCount < 0) {
                        throw IllegalStateException(counter.pendingCount.toString())
                    }
                    val listener = counter.listener
                    listener.onFinished()
                }
            }

            6 -> {
                val refresher = target as VolumeRefresher
                // The refresher is released first and only then marked as not shown.
                refresher.release()
                refresher.shown = false
            }

            7 -> {
                val volumeFragment = target as VolumeFragment
                // Nothing happens unless the fragment is attached to a context and its progress
                // bar, knob view and audio utility all exist.
                volumeFragment.context?.let { context ->
                    val progressBar = volumeFragment.sbVolumeProgress
                    if (progressBar != null) {
                        val knob = volumeFragment.knobNeedleView
                        if (knob != null) {
                            val audioUtil = volumeFragment.audioManagerUtil
                            if (audioUtil != null) {
                                val currentVolumePercent =
                                    AppSettings.getInstance(context).getScaleFactor()
                                // The stored scale factor is mapped to a level index through the
                                // volume info. That index is both kept as currentSystemVolume and
                                // passed to setVolume, while the progress bar receives the scale
                                // factor truncated by toInt().
                                val volumeLevel =
                                    VolumeController.lock.getVolumeInfo(context.applicationContext)
                                        .findLevelIndex(currentVolumePercent)
                                volumeFragment.currentSystemVolume = volumeLevel
                                volumeFragment.audioManagerUtil!!.setVolume(volumeLevel)
                                val progressBar2 = volumeFragment.sbVolumeProgress
                                progressBar2!!.setProgress(currentVolumePercent.toInt())
                                volumeFragment.knobNeedleView!!.setProgress(
                                    AppSettings.getInstance(context).getTileSize()
                                )
                            }
                        }
                    }
                }
            }

            8 -> {
                val presetDialog = target as EqPresetDialog
                try {
                    val eqDataManager = presetDialog.repository
                    // The list is scrolled only when a preset, not the custom setting, is active
                    // and selectedIndex is not -1.
                    if (!eqDataManager.useCustom) {
                        val position = eqDataManager.selectedIndex
                        if (position != -1) {
                            val recyclerView = presetDialog.recyclerView
                            val layoutManager = if (recyclerView != null) {
                                recyclerView.layoutManager
                            } else {
                                null
                            }
                            val gridLayoutManager =
                                if (layoutManager is GridLayoutManager) layoutManager else null
                            if (gridLayoutManager != null) {
                                // The jump to the position happens immediately. The follow-up
                                // runnable with kind 2 is posted to the view's message queue, so
                                // it runs on a later pass, after the jump has had a chance to lay
                                // out.
                                gridLayoutManager.scrollToPosition(position)
                                presetDialog.recyclerView?.post(
                                    CenterScrollRunnable(
                                        gridLayoutManager,
                                        position,
                                        presetDialog,
                                        2
                                    )
                                )
                            }
                        }
                    }
                } catch (e: java.lang.Exception) {
                    // Any failure, including a missing repository or a failed cast, is printed and
                    // swallowed, so the dialog keeps running.
                    e.printStackTrace()
                }
            }

            9 -> {
                val window = (target as Dialog).window
                // A dialog that has no window yet is skipped because of the safe calls.
                window?.decorView?.requestLayout()
            }

            10 -> {
                val seekState = target as EqSeekState
                // Both the pending flag and the remembered previous values are cleared together.
                seekState.hasPendingUpdate = false
                seekState.previousValues = null
            }

            11 -> {
                val eqEditActivity = target as EqEditActivity
                try {
                    val eqDataMg = eqEditActivity.eqDataMg
                    // The !! on the data manager and on the recycler view throw
                    // NullPointerException, and the catch below prints and swallows it. Returning
                    // here leaves the list where it is.
                    if (eqDataMg!!.useCustom) {
                        return
                    }
                    val position = eqDataMg.selectedIndex
                    if (position == -1) {
                        return
                    }
                    val recyclerView = eqEditActivity.eqEditRecyclerView
                    val lm = recyclerView!!.layoutManager
                    val layoutManager =
                        if (lm is LinearLayoutManager) lm else null
                    if (layoutManager != null) {
                        layoutManager.scrollToPosition(position)
                        eqEditActivity.eqEditRecyclerView!!.post(
                            CenterScrollRunnable(
                                layoutManager,
                                position,
                                eqEditActivity,
                                3
                            )
                        )
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            12 -> {
                val equalizerFragment =
                    target as EqualizerFragment
                // Scrolls the view to its bottom edge. The !! throws if the scroll view has not
                // been bound.
                equalizerFragment.scrollView!!.fullScroll(View.FOCUS_DOWN)
            }

            13 -> {
                val scheduler = target as WorkScheduler
                // The scheduler is wrapped in a QueuedRunnable with kind 11 and handed to its
                // executor. The cast throws if the executor is not a SerialTaskExecutor.
                val runnable = QueuedRunnable(scheduler, 11)
                (scheduler.executor as SerialTaskExecutor).enqueue(runnable)
            }

            14 -> {
                val dialog = target as ResizableDialog
                val contentView = dialog.contentView
                if (contentView != null) {
                    val layoutParams = contentView.layoutParams
                        ?: throw java.lang.NullPointerException("null cannot be cast to non-null type androidx.constraintlayout.widget.ConstraintLayout.LayoutParams")
                    val params = layoutParams as ConstraintLayout.LayoutParams
                    val context = dialog.dialogContext
                    val heightLimit =
                        context.resources.displayMetrics.heightPixels * 0.68
                    val widthFactor = 1.77
                    val widthLimit =
                        context.resources.displayMetrics.widthPixels * widthFactor
                    val container =
                        dialog.findViewById<ConstraintLayout?>(
                            R.id.dialog_container
                        )
                    val containerHeight = container?.height
                    if (containerHeight != null && containerHeight > Math.min(
                            heightLimit,
                            widthLimit
                        )
                    ) {
                        params.height =
                            Math.min(heightLimit, widthLimit).toInt()
                    }
                    // The params are always assigned back, even when unchanged. Setting layout
                    // params on a View asks for a new layout pass.
                    contentView.layoutParams = params
                }
            }

            15 -> {
                val settler = target as SideSheetSettler
                // The flag is cleared first, so it is already false when continueSettlingToState
                // runs.
                settler.settlingPosted = false
                val behavior = settler.behavior as SideSheetBehavior<*>
                val dragHelper = behavior.i
                // While the helper reports that settling continues, the sheet keeps moving toward
                // targetState. Otherwise, when h equals 2, r is called with the same target state.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    settler.continueSettlingToState(settler.targetState)
                } else if (behavior.h == 2) {
                    behavior.r(settler.targetState)
                }
            }

            16 -> {
                val musicControllerService = target as MusicControllerService
                try {
                    musicControllerService.tryConnectSession()
                } catch (e: java.lang.Exception) {
                    // Connection failures are logged under the service's tag and do not propagate.
                    CommonUtils.logError(
                        "MusicControllerService",
                        e
                    )
                }
            }

            17 -> {
                (target as ClearIconDelegate).animateIcon(true)
            }

            18 -> {
                val dropdownDelegate = target as DropdownIconDelegate
                // The icon's checked state and the popupDirty flag are both set to whether the
                // popup is showing right now.
                val isPopupShowing = dropdownDelegate.autoCompleteTextView.isPopupShowing
                dropdownDelegate.setIconChecked(isPopupShowing)
                dropdownDelegate.popupDirty = isPopupShowing
            }

            19 -> {
                val drawnExecutor = target as l_2
                val runnable = drawnExecutor.b
                // The stored runnable runs at most once: it is cleared after running, so a later
                // dispatch finds null and does nothing. If run() throws, the field is not cleared.
                if (runnable != null) {
                    runnable.run()
                    drawnExecutor.b = null
                }
            }

            20 -> {
                // The whole action is this single call on the cast target.
                androidx.activity.p_2.c(target as androidx.activity.p_2)
            }

            21 -> {
                val loader = target as androidx.emoji2.text.p_2
                synchronized(loader.d) {
                    // When no callback is set, the loader is skipped entirely. return@run leaves
                    // run() without calling b().
                    if (loader.h == null) {
                        return@run
                    }
                }

                try {
                    val fontResult =
                        loader.c()
                    val resultCode = fontResult.resultCode
                    if (resultCode == 2) {
                        synchronized(loader.d) {
                        }
                    }
                    // Any result code other than 0 becomes a RuntimeException, which the catch
                    // below reports through onFailed.
                    if (resultCode != 0) {
                        throw RuntimeException(
                            "fetchFonts result is not OK. (".plus(
                                Integer.valueOf(
                                    resultCode
                                )
                            ).plus(")")
                        )
                    }
                    val metadataRepo = try {
                        // The trace sections are nested, and each one is closed in its own finally
                        // block, so both close even when creating the typeface or the repository
                        // throws.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val context = loader.a
                        val fontResults =
                            arrayOf(fontResult)
                        val buildTypeface =
                            TypefaceHelper.impl.createTypeface(context, fontResults, 0)
                        val byteBuffer =
                            CommonUtils.mapFileToBuffer(
                                loader.a,
                                fontResult.uri
                            )
                        // A missing buffer or typeface is turned into an exception, so the
                        // metadata repository is built only from both parts.
                        if (byteBuffer == null || buildTypeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            EmojiMetadataRepo(
                                buildTypeface,
                                byteBuffer
                            )
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // The callback is read again under lock d, the same lock used for the early
                    // check, before onLoaded is delivered.
                    synchronized(loader.d) {
                        val callback = loader.h
                        callback?.onLoaded(metadataRepo)
                    }
                    // b() is called after the result is delivered, on both the success path and
                    // the failure path.
                    loader.b()
                } catch (th: Throwable) {
                    synchronized(loader.d) {
                        val callback =
                            loader.h
                        // Any Throwable from fetching, building or the success callback itself
                        // ends here and is reported through onFailed, followed by b().
                        callback?.onFailed(th)
                    }
                    loader.b()
                }
            }

            22 -> {
                val lifecycleOwner = target as H_2
                val resumedCount = lifecycleOwner.b
                val registry = lifecycleOwner.f
                // When b is 0, c is set and ON_PAUSE is dispatched first. The stop check below
                // therefore sees the c set in the same pass.
                if (resumedCount == 0) {
                    lifecycleOwner.c = true
                    registry.e(
                        Lifecycle.Event.ON_PAUSE
                    )
                }
                // ON_STOP is dispatched only when a is 0 and c is true, and d is then set. If b is
                // non-zero and c was not already true, neither event fires.
                if (lifecycleOwner.a == 0 && lifecycleOwner.c) {
                    registry.e(
                        Lifecycle.Event.ON_STOP
                    )
                    lifecycleOwner.d = true
                }
            }

            23 -> {
                (target as e_2).m()
            }

            24 -> {
                // Any pending prompt is cancelled before a new request is made. PromptState and
                // PermissionPrompts are both aliases of the same PromptManager.
                PromptState.cancelPending()
                val requestTarget = target as RatePromptState
                val volumeUiCallback = VolumeUiCallback(
                    requestTarget, 15
                )
                // The request code 5 and the callback's kind 15 are passed through unchanged. The
                // prompt is shown for the target's activity.
                PermissionPrompts.requestPrompt(
                    requestTarget.activity,
                    5,
                    volumeUiCallback
                )
            }

            25 -> {
                val settingFragment = target as SettingFragment
                try {
                    val myScrollView = settingFragment.scrollView
                    if (myScrollView != null) {
                        // Shows the scroll bars when the view exists. Any failure is logged under
                        // "scrollAwaken" and does not propagate.
                        myScrollView.showScrollBars()
                    }
                } catch (e: Exception) {
                    CommonUtils.logError(
                        "scrollAwaken",
                        e
                    )
                }
            }

            26 -> {
                val activity = target as FragmentActivity
                // The prompt is requested only when this app's package is missing from the enabled
                // notification listener packages and the activity is the MainActivity. Otherwise
                // nothing happens.
                if (!NotificationManagerCompat.getEnabledListenerPackages(activity)
                        .contains(activity.packageName) && activity is MainActivity
                ) {
                    val mainActivity = activity as MainActivity
                    val mainUiCallback = MainUiCallback(
                        mainActivity, 11
                    )
                    // Request code 6 is used with a callback built with kind 11.
                    PermissionPrompts.requestPrompt(
                        mainActivity,
                        6,
                        mainUiCallback
                    )
                }
            }

            27 -> {
                val pagePickerDialog = target as PagePickerDialog
                val recyclerView =
                    pagePickerDialog.recyclerView
                if (recyclerView != null) {
                    val layoutParams =
                        recyclerView.layoutParams
                            ?: throw NullPointerException("null cannot be cast to non-null type androidx.constraintlayout.widget.ConstraintLayout.LayoutParams")
                    val params = layoutParams as ConstraintLayout.LayoutParams
                    // The cap is the smaller of 0.68 times the screen height, truncated to an
                    // integer, and the value c_2.r gives for the max-height dimension. Example: a
                    // 2400-pixel-tall screen gives 1632, so a smaller dimension value wins.
                    val min =
                        Math.min(
                            (pagePickerDialog.context.resources.displayMetrics.heightPixels * 0.68).toInt(),
                            c_2.r(
                                R.dimen.dialog_page_picker_max_height,
                                pagePickerDialog.context
                            )
                        )
                    val containerHeight = pagePickerDialog.findViewById<ConstraintLayout?>(
                        R.id.dialog_container
                    )?.height
                    // The list is shrunk only when the dialog container is taller than the cap. A
                    // missing container leaves the height unchanged.
                    if (containerHeight != null && containerHeight > min) {
                        params.height = min
                    }
                    // The params are assigned back in every case, which asks the list for a new
                    // layout pass.
                    recyclerView.layoutParams = params
                }
            }

            28 -> {
                // The whole action is this single call, which receives the cast target.
                InMobiAudio.a(target as InMobiAudio)
            }

            else -> {
                // Any kind without its own branch ends here. A target that is not an A0_2 makes
                // the cast throw.
                A0_2.a(target as A0_2)
            }
        }
    }
}
