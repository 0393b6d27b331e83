// Stand-in for the media player's utilities (shrunk name): closeQuietly, used by the cache-index
// branch of app.ui.PresetCache.
package app.core2;

import java.io.Closeable;
import java.io.IOException;

public final class s_2 {
    private s_2() {
    }

    public static void g(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }
}
