/*
 * Long-click listener that consumes every long press by returning true, so no further long-click
 * handling happens for the view.
 */
package app.volume.ui;

import android.view.View;

import lanrilor.sound.loud.speaker.booster.main.MainActivity;

public final class SuppressLongClick implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View view) {
        int i = MainActivity.DEFAULT_INDEX;
        return true;
    }
}
