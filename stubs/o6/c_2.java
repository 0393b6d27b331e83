// Stand-in for the myTarget ad SDK internals (shrunk names) that the SDK kinds of
// app.session2.DelegatingListener name. Ads never fill, so nothing makes these objects.
package o6;

/** The interstitial ad: Omid parameters (b), shown view (e), Omid helper (h), listener (i). */
public class c_2 {
    public Object b;
    public Object e;
    public N0.h_2 h;
    public b_2 i;
}
