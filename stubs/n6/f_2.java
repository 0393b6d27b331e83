// Stand-in for the myTarget ad SDK internals (shrunk names) that the SDK kinds of
// app.session2.DelegatingListener name. Ads never fill, so nothing makes these objects.
package n6;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import ad.parser.B1_2;
import ad.parser.B_2;

/** The MRAID banner view. */
public class f_2 implements B1_2 {
    private final FrameLayout view;

    public f_2(Context context) {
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
