/*
 * Receives Visualizer FFT captures and turns them into boosting decisions and a UI level. The peak
 * squared magnitude of each frame updates the manager's loud and quiet run counters. Three loud
 * frames in a row start boosting, and three quiet frames schedule the silence check one second
 * later. The shown state, auto-sync and boosting together, goes to the view model, preferences and
 * widgets only when it changes. While the state is on, each frame also yields a level sent to the
 * view model.
 */
package app.volume.ui;

import android.content.Context;
import android.content.Intent;
import android.media.audiofx.Visualizer;
import android.os.Handler;

import ads.util.AdUtils;
import app.audio2.AudioFunctionManager;
import app.settings.AppSettings;
import logging.Logger2;
import app.permission.PermissionHelper;
import app.permission.PrefsStore;

public final class VisualizerDataListener implements Visualizer.OnDataCaptureListener {
    public final VisualizerManager manager;

    public VisualizerDataListener(VisualizerManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onWaveFormDataCapture(Visualizer visualizer, byte[] bArr, int i) {
    }

    @Override
    public final void onFftDataCapture(Visualizer visualizer, byte[] bArr, int i) {
        boolean z;
        // A capture that arrives while a stop is pending is recorded, which tells VisualizerTask
        // kind 1 that data is still flowing, so it does not rebuild.
        if (this.manager.pendingStop) {
            this.manager.dataSeen = true;
        }
        final VisualizerManager visualizerManager = this.manager;
        final Context application = visualizerManager.application;
        if (bArr != null) {
            // Peak squared magnitude over the FFT bins
            double d = 0.0d;
            // FFT bytes 0 and 1 hold the DC and Nyquist terms, and each pair after them is a real
            // and imaginary part. For example, bytes 10 and -20 give 100 + 400 = 500.
            for (int i2 = 2; i2 < bArr.length; i2 += 2) {
                double d2 = bArr[i2];
                double d3 = bArr[i2 + 1];
                double d4 = (d3 * d3) + (d2 * d2);
                if (d4 > d) {
                    d = d4;
                }
            }
            Handler handler = visualizerManager.handler;
            VisualizerTask visualizerTask2 = visualizerManager.audioCheck;
            // 400 on the squared value means a bin magnitude above 20.
            if (d > 400.0d) {
                visualizerManager.loudCount++;
                visualizerManager.quietCount = 0;
                // Boosting turns on only after three consecutive loud frames, so one spike does
                // not start it; turning it on also cancels a pending silence check.
                if (!visualizerManager.boosting && visualizerManager.loudCount >= 3) {
                    visualizerManager.boosting = true;
                    AudioFunctionManager.manageAllCoreFunctions(application, AudioFunctionManager.getInstance().getAudioState(application, visualizerManager.boosting, null).isAudible());
                    handler.removeCallbacks(visualizerTask2);
                    visualizerManager.checkScheduled = false;
                }
            } else {
                visualizerManager.quietCount++;
                visualizerManager.loudCount = 0;
                // Quiet frames never turn boosting off here; they only post one delayed check, and
                // checkScheduled stops later quiet frames from posting it again. While boosting is
                // on, loud frames do not cancel that check.
                if (visualizerManager.boosting && visualizerManager.quietCount >= 3 && !visualizerManager.checkScheduled) {
                    handler.removeCallbacks(visualizerTask2);
                    handler.postDelayed(visualizerTask2, 1000L);
                    visualizerManager.checkScheduled = true;
                }
            }
        }
        AppSettings.SettingsLoader logger = AppSettings.logger;
        boolean forContext = logger.forContext(application).getAutoSync();
        // The state is on only when the auto-sync setting is enabled and boosting is active.
        if (!forContext || !this.manager.boosting) {
            z = false;
        } else {
            z = true;
        }
        final VisualizerManager visualizerManager2 = this.manager;
        // Acting only on a change keeps the view model update, the preference write and the widget
        // broadcast to one per transition, not one per frame.
        if (visualizerManager2.lastState != z) {
            visualizerManager2.lastState = z;
            final kotlin.Lazy stateHolder = visualizerManager2.viewModel;
            boolean z2 = z;
            VolumeViewModel volumeViewModel = (VolumeViewModel) stateHolder.getValue();
            app.coroutine.CoroutineLauncher.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(volumeViewModel), null, new SetRecordingStateJob(volumeViewModel, z2, null), 3);
            final AppSettings forContext2 = AppSettings.logger.forContext(application);
            forContext2.visualizerActive = z2;
            PermissionHelper helper = PrefsStore.helper;
            // The flag is kept both on the settings object and in preferences under
            // visualizerActiveKey.
            PermissionHelper.getPrefs(forContext2.context).putBoolean2(AppSettings.visualizerActiveKey, z2);
            try {
                // The APPWIDGET_UPDATE broadcast lets app widgets refresh; a failure is logged and
                // does not stop the level work below.
                application.sendBroadcast(new Intent("android.appwidget.action.APPWIDGET_UPDATE"));
            } catch (Exception e) {
                AdUtils.logError("sbubc", e);
            }
        }
        // Levels are computed only while the state is on.
        if (z && bArr != null && bArr.length >= 4) {
            // Bin 0 is the DC byte, clamped at 0 and divided by 128. Bin k is the magnitude of
            // pair k divided by 181.02, the magnitude of -128 and -128. The last slot of fArr
            // stays 0.
            int length = bArr.length / 2;
            float[] fArr = new float[length + 1];
            fArr[0] = Math.max(0.0f, ((float) bArr[0]) / 128.0f);
            int i3 = 1;
            while (i3 < length) {
                int i4 = i3 * 2;
                fArr[i3] = ((float) Math.sqrt((bArr[i4 + 1] * bArr[i4 + 1]) + (bArr[i4] * bArr[i4]))) / 181.02f;
                i3++;
            }
            float f2 = fArr[1];
            // Mixes the stronger of bins 16 and 39 at 70% with the stronger of bins 1 and 2 at
            // 30%.
            float max = (Math.max(fArr[16], fArr[39]) * 0.7f) + (0.3f * Math.max(f2, fArr[2]));
            float f3 = 0.0f;
            if (max != 0.0f) {
                // The curve 1 - (1 - x)^7 lifts small values: x = 0.1 gives about 0.52, and x =
                // 0.5 gives about 0.99.
                f3 = 1.0f - ((float) Math.pow(1.0f - max, 7.0d));
            }
            float f4 = f3;
            kotlin.Lazy stateHolder2 = this.manager.viewModel;
            VolumeViewModel levelViewModel = (VolumeViewModel) stateHolder2.getValue();
            // Each frame with the state on launches one SetLevelJob into the view model's scope.
            app.coroutine.CoroutineLauncher.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(levelViewModel), null, new SetLevelJob(levelViewModel, f4, null), 3);
        }
    }
}
