/*
 * Abstract PangleNativeCardAd subtype that passes a fragment and class name to its parent
 * constructor.
 */
package fragment.state;

import androidx.fragment.app.Fragment;

public abstract class BaseSavedState extends PangleNativeCardAd {
    public BaseSavedState(Fragment stateManager, String stateClassName) {
        super(stateManager, stateClassName);
    }
}
