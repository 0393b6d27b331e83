// Stand-in for the myTarget ad SDK internals (shrunk names) that the SDK kinds of
// app.session2.DelegatingListener name. Ads never fill, so nothing makes these objects.
package ad.parser;

import android.content.Context;
import android.view.View;
import com.iab.omid.library.corpmailru.adsession.CreativeType;

/** An Omid session of a banner. */
public class E1_2 {
    public CreativeType a;

    public static E1_2 b(B_2 banner, int type, Object extra, Context context) {
        return new E1_2();
    }

    public void e(View view) {
    }

    public void f(A5.m_2 obstruction) {
    }

    public void g() {
    }

    public void h() {
    }
}
