// Stand-in for the myTarget ad SDK internals (shrunk names) that the SDK kinds of
// app.session2.DelegatingListener name. Ads never fill, so nothing makes these objects.
package ad.parser;

/** A banner: statistics holder (a), viewability settings (b), id (A), click timer (K). */
public class B_2 {
    public Object a;
    public Object b;
    public String A;
    public final Timer K = new Timer();

    public static class Timer {
        public void a(int type, int delayMillis) {
        }
    }
}
