// Stand-in for the HTTP client's cache body sink (shrunk name) that the cache-request branch of
// app.ui.PresetCache builds over an editor's sink. Nothing makes the branch's objects.
package W7;

import app.ui.PresetCache;
import okio.ForwardingSink;
import okio.Sink;

public class f_2 extends ForwardingSink {
    public final g_2 cache;
    public final PresetCache request;

    public f_2(g_2 cache, PresetCache request, Sink delegate) {
        super(delegate);
        this.cache = cache;
        this.request = request;
    }
}
