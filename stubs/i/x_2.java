// Stand-in for AppCompat internals (shrunk names: the delegate and its menu) that the menu kinds
// of app.session2.DelegatingListener name; no public API exposes them.
package i;

import m.k_2;

/** AppCompatDelegateImpl: its panels (L), window (l), F, Q_3. */
public class x_2 {
    public Panel[] L;
    public boolean F;
    public boolean Q_3;
    public final WindowHolder l = new WindowHolder();

    public void q(int featureId, Panel panel, k_2 menu) {
    }

    public void s(Panel panel, boolean closeAll) {
    }

    public static class Panel {
        public int a;
        public k_2 h;
    }

    public static class WindowHolder {
        public MenuCallback callback;
    }

    public interface MenuCallback {
        boolean onMenuOpened(int featureId, k_2 menu);
    }
}
