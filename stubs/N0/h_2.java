// Stand-in for the myTarget ad SDK internals (shrunk names) that the SDK kinds of
// app.session2.DelegatingListener name. Ads never fill, so nothing makes these objects.
package N0;

/** The Omid helper of an ad: context (a), vendor (b), data (c). */
public class h_2 {
    public final Object a;
    public final String b;
    public final int d;
    public Object c;

    public h_2(Object a, String b, int d) {
        this.a = a;
        this.b = b;
        this.d = d;
    }

    public void a() {
    }

    public void c(Object view) {
    }
}
