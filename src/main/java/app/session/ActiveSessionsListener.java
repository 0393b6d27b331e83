/*
 * Answers each change in the set of active media sessions by posting a DispatchRunnable for the
 * service, built with the code 16, to run 500 ms later; the controller list passed in is not read.
 */
package app.session;

import app.tasks.DispatchRunnable;

import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Handler;

import java.util.List;

import lanrilor.sound.loud.speaker.booster.music.service.MusicControllerService;

/**
 * {@link MediaSessionManager.OnActiveSessionsChangedListener} that lets the service react shortly
 * after the set of active media sessions has changed.
 */
public final class ActiveSessionsListener implements MediaSessionManager.OnActiveSessionsChangedListener {
    public final MusicControllerService service;

    public ActiveSessionsListener(MusicControllerService service) {
        this.service = service;
    }

    @Override
    public final void onActiveSessionsChanged(List<MediaController> controllers) {
        int value = MusicControllerService.zeroValue;
        // The no-argument Handler binds to the calling thread's Looper, and every change posts its
        // own runnable, so several quick changes give several delayed runs.
        new Handler().postDelayed(new DispatchRunnable(service, 16), 500L);
    }
}
