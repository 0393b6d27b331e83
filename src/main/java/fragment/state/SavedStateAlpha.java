/*
 * Final PangleNativeCardAd subtype that only passes its fragment and class name upward.
 */
package fragment.state;

import androidx.fragment.app.Fragment;

public final class SavedStateAlpha extends PangleNativeCardAd {
    public SavedStateAlpha(Fragment stateManager, String stateClassName) {
        super(stateManager, stateClassName);
    }
}
