// Stand-in for the media player's default content metadata (shrunk name): named byte values, as
// the cache-index branch of app.ui.PresetCache builds and compares them.
package w0;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class n_2 implements m_2 {
    /** No values. */
    public static final n_2 c = new n_2(Collections.emptyMap());

    public final Map<String, byte[]> values;

    public n_2(Map<String, byte[]> values) {
        this.values = Collections.unmodifiableMap(values);
    }

    @Override
    public byte[] get(String name) {
        byte[] value = values.get(name);
        return value != null ? Arrays.copyOf(value, value.length) : null;
    }

    /** A copy with [mutations] applied. */
    public n_2 b(f_2 mutations) {
        // Always builds a new object, even when the mutations change nothing, whereas media3's
        // DefaultContentMetadata returns itself in that case, so identity checks differ.
        HashMap<String, byte[]> copy = new HashMap<>(values);
        copy.putAll(mutations.edited);
        return new n_2(copy);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof n_2)) return false;
        Map<String, byte[]> otherValues = ((n_2) other).values;
        if (values.size() != otherValues.size()) return false;
        for (Map.Entry<String, byte[]> entry : values.entrySet()) {
            if (!Arrays.equals(entry.getValue(), otherValues.get(entry.getKey()))) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        for (Map.Entry<String, byte[]> entry : values.entrySet()) {
            result += entry.getKey().hashCode() ^ Arrays.hashCode(entry.getValue());
        }
        return result;
    }
}
