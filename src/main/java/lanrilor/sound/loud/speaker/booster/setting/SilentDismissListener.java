/*
 * Shared no-op dismiss listener; SettingsActivity passes its INSTANCE to the notification access
 * dialog, so closing that dialog takes no action.
 */
package lanrilor.sound.loud.speaker.booster.setting;

import android.content.DialogInterface;

import app.util.DialogListeners;

public final class SilentDismissListener implements DialogListeners.OnDismissListener {
    public static final SilentDismissListener INSTANCE = new SilentDismissListener();

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
    }
}
