package fragment.state;

import androidx.fragment.app.t_2;

/**
 * Extends PangleNativeCardAd directly, unlike its siblings; only forwards constructor arguments.
 */
public final class SavedStateAlpha extends PangleNativeCardAd {
    public SavedStateAlpha(t_2 stateManager, String stateClassName) {
        super(stateManager, stateClassName);
    }
}
