/*
 * Final BaseSavedState subtype that only passes its fragment and class name upward.
 */
package fragment.state;

import androidx.fragment.app.Fragment;

public final class SavedStateBeta extends BaseSavedState {
    public SavedStateBeta(Fragment stateManager, String stateClassName) {
        super(stateManager, stateClassName);
    }
}
