/*
 * Shared state for audio-driven boosting from an Android Visualizer. VisualizerDataListener
 * updates the counters and flags from each capture. VisualizerTask runnables, posted on the
 * main-thread handler, create the visualizer, run the silence check and handle a pending restart.
 * The view model is resolved lazily through a factory.
 */
package app.volume.ui;

import android.app.Application;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;
import android.os.Handler;
import android.os.Looper;

import app.util.ValueHolder;
import app.permission.PermissionHelper;

public final class VisualizerManager {
    public boolean boosting;
    public boolean checkScheduled;
    public AudioManager audioManager;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The one delayed silence-check runnable; reusing a single instance lets removeCallbacks
     * cancel exactly what was posted.
     */
    public final VisualizerTask audioCheck = new VisualizerTask(this, 0);

    public boolean lastState;
    public int loudCount;
    public int quietCount;
    public boolean dataSeen;
    public android.os.PowerManager.WakeLock wakeLock;
    public boolean pendingStop;
    /** The main screen is in front; cleared when it pauses while capturing. */
    public boolean isForeground;
    public ValueHolder visualizerWrapper;
    public final kotlin.Lazy viewModel;
    public final Application application;

    public VisualizerManager(Application application) {
        this.application = application;
        BorderTask factory = new BorderTask(this, 3);
        this.viewModel = kotlin.LazyKt.lazy(factory);
    }

    /**
     * Does nothing while a visualizer is enabled or when the first audio permission is not granted
     * (0 is PERMISSION_GRANTED). Creation is posted to the main handler rather than done inline.
     */
    public final void startCapture() {
        if (isCapturing()) return;
        if (androidx.core.content.ContextCompat.checkSelfPermission(this.application, PermissionHelper.audioPermissions[0]) == 0) {
            handler.post(new VisualizerTask(this, 2));
        }
    }

    /**
     * Capturing means a wrapper exists, it holds a visualizer, and that visualizer is enabled; a
     * visualizer that was created but is disabled counts as not capturing.
     */
    public final boolean isCapturing() {
        ValueHolder wrapper = visualizerWrapper;
        if (wrapper == null || (Visualizer) wrapper.value == null) return false;
        return ((Visualizer) wrapper.value).getEnabled();
    }
}
