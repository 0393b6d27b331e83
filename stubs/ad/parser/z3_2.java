// Stand-in for the myTarget ad SDK internals (shrunk names) that the SDK kinds of
// app.session2.DelegatingListener name. Ads never fill, so nothing makes these objects.
package ad.parser;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** The plain HTML banner view. */
public class z3_2 implements B1_2 {
    private final FrameLayout view;

    public z3_2(Context context) {
        view = new FrameLayout(context);
    }

    public void a(Object listener) {
    }

    public void d(B_2 banner) {
    }

    public View j() {
        return view;
    }
}
