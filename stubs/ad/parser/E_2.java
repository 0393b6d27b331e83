// Stand-in for the myTarget ad SDK internals (shrunk names) that the SDK kinds of
// app.session2.DelegatingListener name. Ads never fill, so nothing makes these objects.
package ad.parser;

import android.content.Context;
import android.util.Log;
import java.util.List;

/** Statistic sender; writes to android.util.Log. */
public class E_2 {
    public static final E_2 b = new E_2();

    public void l(List<?> stats, Object extra, J0_2 options, int type, Context context) {
        Log.d("myTarget", "stats " + stats.size());
    }

    public static void m(Object stats, String event, int type, Context context) {
        Log.d("myTarget", "event " + event);
    }
}
