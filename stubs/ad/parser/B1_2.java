// Stand-in for the myTarget ad SDK internals (shrunk names) that the SDK kinds of
// app.session2.DelegatingListener name. Ads never fill, so nothing makes these objects.
package ad.parser;

import android.view.View;

/** A banner view. */
public interface B1_2 {
    void a(Object listener);

    void d(B_2 banner);

    View j();
}
