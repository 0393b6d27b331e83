/*
 * Tracks one listener key with two flags and a slot builder collecting its pending result;
 * equality and hash use only the key, so the key must be non-null and holders with equal keys
 * count as one in a set.
 */
package app.core2;

import builder.SlotBuilder;

public final class ListenerHolder {
    public final Object key;
    public boolean pending;
    public boolean released;
    public SlotBuilder state = new SlotBuilder(5);

    public ListenerHolder(Object obj) {
        this.key = obj;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An exact class match is required, so subclasses never compare equal.
        return obj != null && ListenerHolder.class == obj.getClass() && this.key.equals(((ListenerHolder) obj).key);
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }
}
