/*
 * Runnable whose kind chooses one of three jobs on a VisualizerManager. Kind 0 is the delayed
 * silence check, which stops boosting unless some playback is active with nonzero music volume.
 * Kind 1 rebuilds capture when a pending stop saw no data. Any other kind creates and enables the
 * visualizer.
 */
package app.volume.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;

import app.util.ValueHolder;
import ads.util.AdUtils;
import app.audio2.AudioFunctionManager;

public final class VisualizerTask implements Runnable {
    public final int kind;
    public final VisualizerManager manager;

    public VisualizerTask(VisualizerManager visualizerManager, int i) {
        this.kind = i;
        this.manager = visualizerManager;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                VisualizerManager visualizerManager = this.manager;
                final Context application = visualizerManager.application;
                check: {
                    try {
                        // The audio manager is looked up once and cached on the manager; a service
                        // result that is not an AudioManager is stored as null.
                        if (visualizerManager.audioManager == null) {
                            Object systemService = application.getSystemService("audio");
                            if (!(systemService instanceof AudioManager)) {
                                systemService = null;
                            }
                            visualizerManager.audioManager = (AudioManager) systemService;
                        }
                        AudioManager audioManager = visualizerManager.audioManager;
                        // Stream 3 is STREAM_MUSIC. Boosting is kept only when at least one
                        // playback is active and that stream's volume is not zero.
                        if (audioManager != null && !audioManager.getActivePlaybackConfigurations().isEmpty() && audioManager.getStreamVolume(3) != 0) {
                            break check;
                        }
                    } catch (java.lang.Exception e) {
                        e.getMessage();
                    }
                    // Nothing audible is playing (or the check failed): stop boosting
                    visualizerManager.boosting = false;
                    // Passes the audibility for boosting = false to manageAllCoreFunctions, the
                    // same call the listener makes when boosting starts.
                    AudioFunctionManager.manageAllCoreFunctions(application, AudioFunctionManager.getInstance().getAudioState(application, visualizerManager.boosting, null).isAudible());
                }
                // Cleared in both outcomes so the listener can schedule the next check.
                visualizerManager.checkScheduled = false;
                return;
            case 1:
                VisualizerManager visualizerManager2 = this.manager;
                // If a stop is pending and no capture arrived since, the visualizer has gone
                // silent. It is released, the wrapper is dropped, and startCapture builds a new
                // one. If data did arrive, nothing is rebuilt.
                if (visualizerManager2.pendingStop && !visualizerManager2.dataSeen) {
                    ValueHolder valueHolder = visualizerManager2.visualizerWrapper;
                    if (valueHolder != null) {
                        valueHolder.releaseVisualizer();
                    }
                    visualizerManager2.visualizerWrapper = null;
                    visualizerManager2.startCapture();
                }
                // Both flags are reset in either case, which ends this pending-stop round.
                visualizerManager2.pendingStop = false;
                visualizerManager2.dataSeen = false;
                return;
            default:
                VisualizerManager visualizerManager3 = this.manager;
                // Checked again because this task was posted, and another creation may have run in
                // between.
                if (!visualizerManager3.isCapturing()) {
                    VisualizerDataListener listener;
                    ValueHolder valueHolder2 = new ValueHolder(listener = new VisualizerDataListener(visualizerManager3));
                    visualizerManager3.visualizerWrapper = valueHolder2;
                    try {
                        if ((Visualizer) valueHolder2.value == null) {
                            // Session 0 attaches to the global output mix. The visualizer stays
                            // disabled while it is configured, because capture size can only be
                            // set when it is disabled. Setup gives the largest capture size and
                            // FFT-only callbacks at half the maximum rate, then enables it.
                            valueHolder2.value = new Visualizer(0);
                            ((Visualizer) valueHolder2.value).setEnabled(false);
                            ((Visualizer) valueHolder2.value).setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
                            ((Visualizer) valueHolder2.value).setDataCaptureListener(listener, Visualizer.getMaxCaptureRate() / 2, false, true);
                            ((Visualizer) valueHolder2.value).setScalingMode(0);
                            ((Visualizer) valueHolder2.value).setEnabled(true);
                        }
                        return;
                    } catch (java.lang.Exception e2) {
                        // A failure anywhere in creation or setup is logged, and the holder's
                        // visualizer is released.
                        AdUtils.logError("VisualizerManager", e2);
                        valueHolder2.releaseVisualizer();
                        return;
                    }
                }
                return;
        }
    }
}
