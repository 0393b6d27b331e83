// Stand-in for the myTarget ad SDK internals (shrunk names) that the SDK kinds of
// app.session2.DelegatingListener name. Ads never fill, so nothing makes these objects.
package ad.parser;

/** A promo banner; [L]: its card has its own call-to-action button. */
public class A0_2 extends B_2 {
    public boolean L;
}
