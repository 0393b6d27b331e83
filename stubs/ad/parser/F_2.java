// Stand-in for the myTarget ad SDK internals (shrunk names) that the SDK kinds of
// app.session2.DelegatingListener name. Ads never fill, so nothing makes these objects.
package ad.parser;

import android.view.View;

/** Viewability tracker of a shown banner. */
public class F_2 {
    public final Object a;
    public final Object b;
    public final boolean c;
    public Object j;
    private View view;

    public F_2(Object b, Object a, boolean c) {
        this.b = b;
        this.a = a;
        this.c = c;
    }

    public void d(View view) {
        this.view = view;
    }

    public void f() {
        view = null;
    }
}
