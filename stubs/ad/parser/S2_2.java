// Stand-in for the myTarget ad SDK internals (shrunk names) that the SDK kinds of
// app.session2.DelegatingListener name. Ads never fill, so nothing makes these objects.
package ad.parser;

import android.content.Context;
import android.view.View;

/** Promo-engine view listener. */
public interface S2_2 {
    void q(B_2 banner, Context context);

    void r(Context context, String eventType, B_2 banner);

    void t(B_2 banner, Context context);

    void u(B_2 banner, String url, int clickArea, Context context);

    void v(T5.a_2 error);

    void y(B_2 banner, View view);
}
