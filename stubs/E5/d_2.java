// Stand-in for the media player's cache index (shrunk name): the metadata reader and writer that
// the cache-index branch of app.ui.PresetCache calls.
package E5;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import w0.n_2;

public final class d_2 {
    private d_2() {
    }

    /** Reads metadata written by [n]: a count, then name, length and bytes of each value. */
    public static n_2 m(DataInputStream input) throws IOException {
        int size = input.readInt();
        HashMap<String, byte[]> values = new HashMap<>();
        for (int i = 0; i < size; i++) {
            String name = input.readUTF();
            int length = input.readInt();
            if (length < 0) {
                throw new IOException("Invalid value size: " + length);
            }
            byte[] value = new byte[length];
            input.readFully(value);
            values.put(name, value);
        }
        return new n_2(values);
    }

    public static void n(n_2 metadata, DataOutputStream output) throws IOException {
        output.writeInt(metadata.values.size());
        for (Map.Entry<String, byte[]> entry : metadata.values.entrySet()) {
            output.writeUTF(entry.getKey());
            output.writeInt(entry.getValue().length);
            output.write(entry.getValue());
        }
    }
}
