/*
 * Stores per-id values in five SparseArrays split by value type (string, int, boolean, float,
 * object), plus an id range and two settable listener references. The constructor takes the range
 * bounds as given and starts every array empty.
 */
package app.registry;

import android.util.SparseArray;

import app.ads.AdManager;
import app.decode.Listener;

public final class SparseRegistry {
    /**
     * A SparseArray maps int keys without boxing them, which is lighter than a HashMap for small
     * sets.
     */
    public final SparseArray boolValues;
    public Listener callback;
    public final SparseArray floatValues;
    public final SparseArray intValues;
    public AdManager listener;
    public final SparseArray objectValues;
    public final int rangeEnd;
    public final int rangeStart;
    public final SparseArray stringValues;

    public SparseRegistry(int rangeStart, int rangeEnd) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.stringValues = new SparseArray();
        this.intValues = new SparseArray();
        this.boolValues = new SparseArray();
        this.floatValues = new SparseArray();
        this.objectValues = new SparseArray();
    }
}
