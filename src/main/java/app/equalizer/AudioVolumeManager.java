/*
 * Holds the audio service, a lazily created view model and an event flow for the application.
 * applySavedSettings pushes stored gain, equalizer models, bass boost, virtualizer and limiter
 * values into their engines in a fixed order. syncVolume reads the music stream volume and, when
 * it differs from the level derived from saved settings, signals the view model.
 */
package app.equalizer;

import android.app.Application;
import android.media.AudioManager;
import android.os.SystemClock;


import kotlinx.coroutines.flow.SharedFlow;

import app.AppHelper;
import ads.util.AdUtils;
import app.consent.ConsentDialogs;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import app.settings.AppSettings.SettingsLoader;
import app.permission.PrefsStore;
import app.prompt.VolumeController;
import app.settings.AppSettings;
import analytics.Analytics;
import android.media.AudioDeviceCallback;
import androidx.lifecycle.ViewModelProvider;
import kotlin.ResultKt;
import app.volume.ui.AppViewModel;
import lanrilor.sound.loud.speaker.booster.app.XBoosterApplication;
import app.volume.ui.StateEmitCoroutineKt;
import engine.BoostEngine;

import java.util.ArrayList;

/*
 * Restores the saved effect settings and compares the system music volume with the stored level.
 */
public final class AudioVolumeManager {
    public Job volumeJob;
    public Job levelJob;
    public final Application app;
    /**
     * The view model is resolved on the first getValue call, not in the constructor, and is then
     * reused on every later call.
     */
    public final Lazy stateHolder;
    public final String tag;
    public final AudioManager audioManager;
    public final long startTime;
    public final MutableSharedFlow events;
    public final SharedFlow eventBus;
    public final AudioDeviceCallback deviceCallback;

    public AudioVolumeManager(Application application) {
        this.app = application;
        Function0<AppViewModel> border = () -> new ViewModelProvider((XBoosterApplication) application, ViewModelProvider.AndroidViewModelFactory.getInstance(application)).get(AppViewModel.class);
        this.stateHolder = LazyKt.lazy(border);
        this.tag = AudioVolumeManager.class.getSimpleName();
        Object systemService = application.getSystemService("audio");
        // Null when the service lookup returns something else; syncVolume then does nothing.
        this.audioManager = systemService instanceof AudioManager ? (AudioManager) systemService : null;
        this.startTime = SystemClock.elapsedRealtime();
        // Replay of one means new subscribers receive the last emitted event; with no extra
        // buffer, an emitter suspends while a slow subscriber still holds the replayed slot.
        this.events = SharedFlowKt.MutableSharedFlow(1, 0, BufferOverflow.SUSPEND);
        // Read-only view of events, so outside code can collect but not emit.
        this.eventBus = FlowKt.asSharedFlow(this.events);
        this.deviceCallback = new DeviceChangeCallback(this);
    }

    public static final void applySavedSettings(AudioVolumeManager volumeObserver, Application application) {
        BoostEngine themeHolder = BoostEngine.current;
        // The engine is prepared before its gain is set from the saved tile size.
        themeHolder.prepare();
        BoostEngine themeManager = themeHolder;
        SettingsLoader settingsLoader = AppSettings.settingsLoader;
        themeManager.setGain(settingsLoader.forContext(application).getTileSize());
        EqDataManager eqDataManager = EqDataManager.Companion.getInstance(application);
        boolean enabled = EqDataManager.Companion.isEnabled(application);
        ArrayList list = eqDataManager.loadModels(application);
        AppHelper appHelper = Analytics.getInstance();
        appHelper.prepare(application);
        // Saved equalizer models are applied together with the enabled flag, so a disabled
        // equalizer still receives its stored values.
        appHelper.applyList(list, enabled);

        ConsentDialogs effectController = ConsentDialogs.getController();
        // Effects must exist before the enable and strength calls; on a failed creation those
        // setters do nothing.
        effectController.createEffects();
        effectController.setBassBoostEnabled(enabled);
        effectController.setVirtualizerEnabled(enabled);
        effectController.setBassBoostStrength(settingsLoader.forContext(application).getRatio());
        effectController.setVirtualizerStrength(settingsLoader.forContext(application).getHeight());

        // The limiter gain is restored only when both the new-equalizer switch and the pinned
        // setting are on; a missing preference gives 0.
        if (AppSettings.newEqualizer) {
            AppSettings settings = settingsLoader.forContext(application);
            if (settings.getPinned()) {
                DynamicsEqualizer.Limits.getInstance().setLimiterGain(PrefsStore.get(application).getFloat(AppSettings.KEY_MID_LEVEL, 0f));
            }
        }
    }

    public static final void syncVolume(AudioVolumeManager volumeObserver) {
        Application application = volumeObserver.app;
        try {
            AudioManager audioManager = volumeObserver.audioManager;
            if (audioManager != null) {
                int streamVolume;
                try {
                    // Stream 3 is AudioManager.STREAM_MUSIC; a failed read is logged and treated
                    // as volume 0.
                    streamVolume = audioManager.getStreamVolume(3);
                } catch (Exception amugsv) {
                    AdUtils.logError("amugsv", amugsv);
                    streamVolume = 0;
                }

                float scaleFactor = AppSettings.settingsLoader.forContext(application).getScaleFactor();
                // Example: stream volume 7 against a saved level index of 5 emits true; equal
                // values emit nothing.
                if (streamVolume != VolumeController.lock.getInstance(application).findLevelIndex(scaleFactor)) {
                    AppViewModel viewModel = (AppViewModel) volumeObserver.stateHolder.getValue();
                    viewModel.getClass();
                    StateEmitCoroutineKt.emitTrue(viewModel);
                }
            }
        } catch (Throwable th) {
            // Any failure in the whole sync, including settings or view model access, is captured
            // and discarded, so callers never see an exception.
            ResultKt.createFailure(th);
        }
    }
}
