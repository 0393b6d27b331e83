// Stand-in for the myTarget ad SDK internals (shrunk names) that the SDK kinds of
// app.session2.DelegatingListener name. Ads never fill, so nothing makes these objects.
package ad.parser;

/** The video banner presenter. */
public class G3 {
    public final M3_2 view;
    public final Object listener;

    public G3(M3_2 view, Object listener) {
        this.view = view;
        this.listener = listener;
    }

    public void b(B_2 banner) {
    }
}
