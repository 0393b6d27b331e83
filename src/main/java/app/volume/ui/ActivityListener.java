/*
 * Drawer listener that only holds the main activity; it overrides no SimpleDrawerListener
 * callback, so every drawer event takes the default empty handling.
 */
package app.volume.ui;

import lanrilor.sound.loud.speaker.booster.main.MainActivity;

public final class ActivityListener extends androidx.drawerlayout.widget.DrawerLayout.SimpleDrawerListener {
    public final MainActivity activity;

    public ActivityListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
