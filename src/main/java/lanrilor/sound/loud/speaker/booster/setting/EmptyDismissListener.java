/*
 * Shared no-op dismiss listener; SettingsActivity passes its INSTANCE to the music player chooser,
 * where dismissal needs no handling.
 */
package lanrilor.sound.loud.speaker.booster.setting;

import android.content.DialogInterface;

import app.util.DialogListeners;

public final class EmptyDismissListener implements DialogListeners.OnDismissListener {
    public static final EmptyDismissListener INSTANCE = new EmptyDismissListener();

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
    }
}
