// Stand-in for the media player's reusable buffered output stream (shrunk name) that the
// cache-index branch of app.ui.PresetCache writes through.
package w0;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

public class q_2 extends BufferedOutputStream {
    public q_2(OutputStream out) {
        super(out);
    }

    /** Points the stream at [out], dropping anything buffered. */
    public void a(OutputStream out) {
        this.out = out;
        this.count = 0;
    }
}
