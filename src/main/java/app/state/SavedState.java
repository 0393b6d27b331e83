package app.state;

import app.parcel.SavedStateCreator;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable state that wraps the state of a superclass.
 */
public abstract class SavedState implements Parcelable {
    public static final EmptySavedState EMPTY = new EmptySavedState();

    public final Parcelable superState;

    /**
     * Constructor used when reading from a parcel. Reads the state of the superclass.
     */
    public SavedState(Parcel source, ClassLoader loader) {
        Parcelable parcelable = source.readParcelable(loader);
        superState = parcelable == null ? EMPTY : parcelable;
    }

    public SavedState() {
        superState = null;
    }

    /**
     * Constructor called by derived classes when creating their SavedState objects
     *
     * @param superState The state of the superclass
     */
    public SavedState(Parcelable superState) {
        if (superState == null) {
            throw new IllegalArgumentException("superState must not be null");
        }
        this.superState = superState != EMPTY ? superState : null;
    }

    public final int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(superState, flags);
    }

    public static final Parcelable.Creator<SavedState> CREATOR =
            new SavedStateCreator(6);
}
