// Stand-in for the media player's cache index storage interface (shrunk name) that
// app.ui.PresetCache implements in its cache-index branch.
package w0;

import android.util.SparseArray;
import java.io.IOException;
import java.util.HashMap;

public interface l_2 {
    /** Writes all of [contents]. */
    void a(HashMap<String, j> contents) throws IOException;

    /** [content] changed. */
    void b(j content);

    /** Whether a stored index exists. */
    boolean c();

    /** Writes [contents] if anything changed. */
    void d(HashMap<String, j> contents) throws IOException;

    /** The index uid. */
    void e(long uid);

    /** [content] was removed. */
    void f(j content, boolean neverStored);

    /** Reads the stored index into [contents] and [ids]. */
    void g(HashMap<String, j> contents, SparseArray<String> ids);

    /** Deletes the stored index. */
    void h();
}
