// Stand-in for the media player's content metadata mutations (shrunk name) that the cache-index
// branch of app.ui.PresetCache uses to set a legacy content length.
package w0;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class f_2 {
    public final Map<String, byte[]> edited = new HashMap<>();

    /** Sets [name] to the long [value]. */
    public f_2 a(long value, String name) {
        edited.put(name, ByteBuffer.allocate(8).putLong(value).array());
        return this;
    }
}
