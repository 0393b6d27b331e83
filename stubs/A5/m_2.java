// Stand-in for the myTarget ad SDK internals (shrunk names) that the SDK kinds of
// app.session2.DelegatingListener name. Ads never fill, so nothing makes these objects.
package A5;

import android.view.View;

/** A friendly obstruction (a view over the ad). */
public class m_2 {
    public final View view;
    public final int purpose;

    public m_2(View view, int purpose) {
        this.view = view;
        this.purpose = purpose;
    }
}
