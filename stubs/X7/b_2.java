// Stand-in for the HTTP client's utilities (shrunk name): closeQuietly, used by the cache-request
// branch of app.ui.PresetCache.
package X7;

import java.io.Closeable;

public final class b_2 {
    private b_2() {
    }

    /** Closes [closeable], ignoring any checked exception; a runtime exception goes on. */
    public static void c(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception ignored) {
        }
    }
}
