// Stand-in for the myTarget ad SDK internals (shrunk names) that the SDK kinds of
// app.session2.DelegatingListener name. Ads never fill, so nothing makes these objects.
package ad.parser;

/** Omid parameters: a = context, b = vendor data. */
public class M0_2 {
    public Object a;
    public Object b;
}
