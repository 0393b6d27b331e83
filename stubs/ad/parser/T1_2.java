// Stand-in for the myTarget ad SDK internals (shrunk names) that the SDK kinds of
// app.session2.DelegatingListener name. Ads never fill, so nothing makes these objects.
package ad.parser;

import android.view.View;

/** Viewability callback of the promo engine. */
public class T1_2 {
    public final int kind;
    public final Object engine;
    public final View view;

    public T1_2(int kind, Object engine, View view) {
        this.kind = kind;
        this.engine = engine;
        this.view = view;
    }
}
