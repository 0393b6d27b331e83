// Stand-in for AppCompat internals (shrunk name: the delegate, whose menus are MenuBuilder) that the
// menu kinds of app.session2.DelegatingListener name; no public API exposes them.
package i;

import androidx.appcompat.view.menu.MenuBuilder;

/** AppCompatDelegateImpl: its panels (L), window (l), F, Q_3. */
public class x_2 {
    public Panel[] L;
    public boolean F;
    public boolean Q_3;
    public final WindowHolder l = new WindowHolder();

    public void q(int featureId, Panel panel, MenuBuilder menu) {
    }

    public void s(Panel panel, boolean closeAll) {
    }

    public static class Panel {
        public int a;
        public MenuBuilder h;
    }

    public static class WindowHolder {
        public MenuCallback callback;
    }

    public interface MenuCallback {
        boolean onMenuOpened(int featureId, MenuBuilder menu);
    }
}
