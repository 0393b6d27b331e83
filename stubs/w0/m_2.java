// Stand-in for the media player's content metadata interface (shrunk name) that the cache-index
// branch of app.ui.PresetCache reads the content length from.
package w0;

import java.nio.ByteBuffer;

public interface m_2 {
    /** The raw value stored under [name], or null. */
    byte[] get(String name);

    /** The content length ("exo_len"), or -1 when unset. */
    static long a(m_2 metadata) {
        byte[] value = metadata.get("exo_len");
        return value != null ? ByteBuffer.wrap(value).getLong() : -1;
    }
}
