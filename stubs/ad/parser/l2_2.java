// Stand-in for the myTarget ad SDK internals (shrunk names) that the SDK kinds of
// app.session2.DelegatingListener name. Ads never fill, so nothing makes these objects.
package ad.parser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import java.lang.ref.WeakReference;

/** The interstitial promo engine. */
public class l2_2 {
    public final Listener a = new Listener();
    public boolean b;
    public boolean c;
    public o6.b_2 f;
    public Context g;
    public final Stats h = new Stats();
    public E1_2 j;
    public Section k = new Section();
    public WeakReference<?> l;
    public F_2 n;

    public AdView i() {
        return null;
    }

    public void d() {
    }

    public void h(B_2 banner, ViewGroup parent) {
    }

    public static class Listener {
        public void b() {
        }

        public void c() {
        }
    }

    public static class Stats {
        public Object b = new java.util.ArrayList<I3_2>();
        public Object c = new J0_2();
    }

    /** The section: its statistics (a), CTA config (F), R, follow-up banner (S), V. */
    public static class Section {
        public Object a;
        public Object F;
        public Object R;
        public B_2 S;
        public boolean V;
    }

    public interface AdView {
        View getCloseButton();

        View j();

        void destroy();
    }
}
