// Stand-in for the myTarget ad SDK internals (shrunk names) that the SDK kinds of
// app.session2.DelegatingListener name. Ads never fill, so nothing makes these objects.
package T5;

import android.content.Context;

/** An ad error that reports itself. */
public class a_2 {
    public void j(Context context) {
    }
}
