package fragment.state;

import androidx.fragment.app.t_2;

/**
 * Abstract layer adding no behaviour; subclasses only pass constructor arguments through.
 */
public abstract class BaseSavedState extends PangleNativeCardAd {
    public BaseSavedState(t_2 stateManager, String stateClassName) {
        super(stateManager, stateClassName);
    }
}
