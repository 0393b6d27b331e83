// Stand-in for AppCompat internals (shrunk names: the delegate and its menu) that the menu kinds
// of app.session2.DelegatingListener name; no public API exposes them.
package m;

/** MenuPresenter.Callback: b = menu closed, l = submenu opened. */
public interface v_2 {
    void b(k_2 menu, boolean closeAll);

    boolean l(k_2 menu);
}
