// Stand-in for the myTarget ad SDK internals (shrunk names) that the SDK kinds of
// app.session2.DelegatingListener name. Ads never fill, so nothing makes these objects.
package ad.parser;

/** An HTML banner; z = its type ("mraid" or other). */
public class g1_2 extends B_2 {
    public String z;
}
