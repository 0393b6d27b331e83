package app.equalizer;

import android.app.Application;
import android.media.AudioManager;
import android.os.SystemClock;

import androidx.lifecycle.S_2;

import ad.parser.ChangeCallback;

import app.AppHelper;
import ads.util.AdUtils;
import app.consent.ConsentDialogs;
import app.coroutine.CoroutineLauncher;
import app.coroutine.Job;
import app.flow.EventFlow;
import app.flow.Flows;
import app.lang.LazyHolder;
import app.prefs.SettingsLoader;
import app.prompt.VolumeController;
import app.settings.AppSettings;
import app.shared.Analytics;
import app.shared.Container;
import app.tasks.TaskRunner;
import app.util.CoreUtils;
import app.volume.ui.AppViewModel;
import app.volume.ui.BorderTask;
import app.volume.ui.StateEmitCoroutine;
import app.widget.theme.ThemeManager;

import java.util.ArrayList;

/*
 * Restores the saved effect settings and compares the system music volume with the stored level.
 */
public final class AudioVolumeManager {
    public Job volumeJob;
    public Job levelJob;
    public final Application app;
    public final LazyHolder stateHolder;
    public final String tag;
    public final AudioManager audioManager;
    public final long startTime;
    public final EventFlow events;
    public final ChangeCallback eventBus;
    public final TaskRunner taskRunner;

    public AudioVolumeManager(Application application) {
        this.app = application;
        BorderTask border = new BorderTask(this, 3);
        this.stateHolder = new LazyHolder(border);
        this.tag = AudioVolumeManager.class.getSimpleName();
        Object systemService = application.getSystemService("audio");
        this.audioManager = systemService instanceof AudioManager ? (AudioManager) systemService : null;
        this.startTime = SystemClock.elapsedRealtime();
        this.events = Flows.createEventFlow(1, 6);
        this.eventBus = new ChangeCallback(this.events, 8);
        this.taskRunner = new TaskRunner(this, 1);
    }

    public static final void applySavedSettings(AudioVolumeManager volumeObserver, Application application) {
        Container themeHolder = ThemeManager.instance;
        themeHolder.getTheme().refresh();
        ThemeManager themeManager = themeHolder.getTheme();
        SettingsLoader settingsLoader = AppSettings.settingsLoader;
        themeManager.setTheme(settingsLoader.forContext(application).getTileSize());
        EqDataManager eqDataManager = EqDataManager.lock.init(application);
        boolean enabled = EqDataManager.isEnabled(application);
        ArrayList list = eqDataManager.loadModels(application);
        AppHelper appHelper = Analytics.getInstance();
        appHelper.prepare(application);
        appHelper.applyList(list, enabled);

        ConsentDialogs effectController = CoreUtils.getVirtualizerController();
        effectController.createEffects();
        effectController.setBassBoostEnabled(enabled);
        effectController.setVirtualizerEnabled(enabled);
        effectController.setBassBoostStrength(settingsLoader.forContext(application).getRatio());
        effectController.setVirtualizerStrength(settingsLoader.forContext(application).getHeight());

        if (AppSettings.ENABLE_SYNC) {
            AppSettings settings = settingsLoader.forContext(application);
            if (settings.getPinned()) {
                DynamicsEqualizer.holder.getInstance().setLimiterGain(settings.getPausedOffset());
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
                    streamVolume = audioManager.getStreamVolume(3);
                } catch (Exception amugsv) {
                    AdUtils.logError("amugsv", amugsv);
                    streamVolume = 0;
                }

                float scaleFactor = AppSettings.settingsLoader.forContext(application).getScaleFactor();
                if (streamVolume != VolumeController.lock.getInstance(application).findLevelIndex(scaleFactor)) {
                    AppViewModel viewModel = (AppViewModel) volumeObserver.stateHolder.getValue();
                    viewModel.getClass();
                    CoroutineLauncher.launch(S_2.g(viewModel), null, new StateEmitCoroutine(viewModel, null), 3);
                }
            }
        } catch (Throwable th) {
            CoreUtils.createFailure(th);
        }
    }
}
