// Stand-in for the media player's cached content (shrunk name): id, key and metadata of one cached
// resource, as the cache-index branch of app.ui.PresetCache reads and writes them.
package w0;

public class j {
    public final int a;
    public final String b;
    public n_2 e;

    public j(int id, String key, n_2 metadata) {
        a = id;
        b = key;
        e = metadata;
    }
}
