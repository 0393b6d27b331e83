// Stand-in for the myTarget ad SDK internals (shrunk names) that the SDK kinds of
// app.session2.DelegatingListener name. Ads never fill, so nothing makes these objects.
package ad.parser;

import android.app.Dialog;

/** The fullscreen ad dialog holder; o = its dialog. */
public class y2_2 {
    public Dialog o;
}
