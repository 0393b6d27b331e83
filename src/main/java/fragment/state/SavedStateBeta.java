package fragment.state;

import androidx.fragment.app.t_2;

/**
 * Adds nothing beyond BaseSavedState; forwards manager and class name unchanged.
 */
public final class SavedStateBeta extends BaseSavedState {
    public SavedStateBeta(t_2 stateManager, String stateClassName) {
        super(stateManager, stateClassName);
    }
}
