/*
 * Provides one click-listener class that several buttons share, with index choosing the set of
 * options each button opens. On a click, it passes a preference key and three static arrays from
 * DebugAdActivity (display names, checked flags and provider keys) to showSelectionDialog. The
 * arrays are passed as references, so any change the dialog makes to a checked array is still
 * there the next time the same button is clicked.
 */
package app.adsettings;

import android.view.View;

import lanrilor.sound.loud.speaker.booster.producelib.encrypt.DebugAdActivity;

public final class DebugAdClickListener implements View.OnClickListener {
    public final DebugAdActivity activity;
    public final int index;

    /**
     * The index is fixed per instance, so each button needs its own listener to open a different
     * option set.
     */
    public DebugAdClickListener(int index, DebugAdActivity callback) {
        this.index = index;
        this.activity = callback;
    }

    @Override
    public final void onClick(View v) {
        // Indexes 0 to 3 pick fixed sets; any other value, including negative ones, opens the
        // interstitial set.
        switch (index) {
            case 0:
                String key = DebugAdActivity.prefKeyMain;
                String[] names = DebugAdActivity.networkNames;
                boolean[] selected = DebugAdActivity.networkChecked;
                String[] providerKeys = DebugAdActivity.networkKeys;

                // The key and the three arrays must come from the same group, because the dialog
                // pairs the names, checked flags and keys belonging to one setting.
                activity.showSelectionDialog(key, names, selected, providerKeys);
                break;
            case 1:
                String key2 = DebugAdActivity.prefKeyTest;
                String[] names2 = DebugAdActivity.formatNames;
                boolean[] selected2 = DebugAdActivity.formatChecked;
                String[] providerKeys2 = DebugAdActivity.formatKeys;

                activity.showSelectionDialog(key2, names2, selected2, providerKeys2);
                break;
            case 2:
                String key3 = DebugAdActivity.prefKeyExtra;
                String[] names3 = DebugAdActivity.placementNames;
                boolean[] selected3 = DebugAdActivity.placementChecked;
                String[] providerKeys3 = DebugAdActivity.placementKeys;

                activity.showSelectionDialog(key3, names3, selected3, providerKeys3);
                break;
            case 3:
                String key4 = DebugAdActivity.prefKeyBanner;
                String[] names4 = DebugAdActivity.sourceNames;
                boolean[] selected4 = DebugAdActivity.sourceChecked;
                String[] providerKeys4 = DebugAdActivity.sourceKeys;

                activity.showSelectionDialog(key4, names4, selected4, providerKeys4);
                break;
            default:
                String key5 = DebugAdActivity.prefKeyInterstitial;
                String[] names5 = DebugAdActivity.typeNames;
                boolean[] selected5 = DebugAdActivity.typeChecked;
                String[] providerKeys5 = DebugAdActivity.typeKeys;

                // This branch also catches indexes outside 0 to 3, so a mistyped index still opens
                // a dialog rather than doing nothing.
                activity.showSelectionDialog(key5, names5, selected5, providerKeys5);
                break;
        }
    }
}
