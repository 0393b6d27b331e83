// Stand-in for AppCompat internals (shrunk names: the delegate and its menu) that the menu kinds
// of app.session2.DelegatingListener name; no public API exposes them.
package m;

/** A menu (MenuBuilder); k() its root menu. */
public class k_2 {
    public k_2 k() {
        return this;
    }
}
