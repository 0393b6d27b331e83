// Stand-in for the myTarget ad SDK internals (shrunk names) that the SDK kinds of
// app.session2.DelegatingListener name. Ads never fill, so nothing makes these objects.
package ad.parser;

import android.content.Context;

/** Video progress listener. */
public interface n0_2 {
    void m(float remaining, float duration, Context context);

    void w(Context context);
}
