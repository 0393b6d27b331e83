// Stand-in for the myTarget ad SDK internals (shrunk names) that the SDK kinds of
// app.session2.DelegatingListener name. Ads never fill, so nothing makes these objects.
package ad.parser;

/** A native-style banner: its carousel cards (Q) and its video (R), when it has them. */
public class a2_2 extends B_2 {
    public final java.util.List<B_2> Q = new java.util.ArrayList<>();
    public Object R;
}
