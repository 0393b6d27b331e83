// Stand-in for the myTarget ad SDK internals (shrunk names) that the SDK kinds of
// app.session2.DelegatingListener name. Ads never fill, so nothing makes these objects.
package ad.parser;

import android.content.Context;

/** Banner click handler. */
public class f0_2 {
    public void b(B_2 banner, int clickArea, Context context) {
    }

    public void c(B_2 banner, String url, int clickArea, Context context) {
    }
}
