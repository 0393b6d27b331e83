// Stand-in for the myTarget ad SDK internals (shrunk names) that the SDK kinds of
// app.session2.DelegatingListener name. Ads never fill, so nothing makes these objects.
package ad.parser;

/** Loading errors; u = no ad. */
public class Q1_2 implements r6.b_2 {
    public static final Q1_2 u = new Q1_2();
}
