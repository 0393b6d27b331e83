// Stand-in for the media player's atomic file (shrunk name) that the cache-index branch of
// app.ui.PresetCache writes: the base file [b] and its backup [c] kept while a write is open.
package app.session2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class C_2 {
    public final File b;
    public final File c;

    public C_2(File baseFile) {
        b = baseFile;
        c = new File(baseFile.getPath() + ".bak");
    }

    /** Starts a write: the base file moves to the backup (unless one is kept) and is opened anew. */
    public OutputStream I() throws IOException {
        if (b.exists()) {
            if (!c.exists()) {
                if (!b.renameTo(c)) {
                    throw new IOException("Couldn't rename file " + b + " to backup file " + c);
                }
            } else {
                b.delete();
            }
        }
        try {
            return new FileOutputStream(b);
        } catch (FileNotFoundException e) {
            File parent = b.getParentFile();
            if (parent == null || !parent.mkdirs()) {
                throw new IOException("Couldn't create " + b, e);
            }
            return new FileOutputStream(b);
        }
    }
}
