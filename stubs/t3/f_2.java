// Stand-in for the HTTP client's disk cache entry editor (shrunk name) that the cache-request
// branch of app.ui.PresetCache writes through and aborts. Nothing makes this object.
package t3;

import java.io.IOException;
import okio.Okio;
import okio.Sink;

public class f_2 {
    /** The sink of entry [index]; the stand-in keeps nothing. */
    public Sink p(int index) {
        return Okio.blackhole();
    }

    /** Aborts the edit. */
    public void d() throws IOException {
    }
}
