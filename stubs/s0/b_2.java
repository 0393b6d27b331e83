// Stand-in for the media player's assertions (shrunk name): checkState, used by the cache index
// branch of app.ui.PresetCache.
package s0;

public final class b_2 {
    private b_2() {
    }

    public static void h(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
