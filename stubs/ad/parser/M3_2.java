// Stand-in for the myTarget ad SDK internals (shrunk names) that the SDK kinds of
// app.session2.DelegatingListener name. Ads never fill, so nothing makes these objects.
package ad.parser;

import android.content.Context;
import android.widget.FrameLayout;

/** The video banner view. */
public class M3_2 extends FrameLayout {
    public M3_2(Context context) {
        super(context);
    }
}
