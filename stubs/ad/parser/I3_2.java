// Stand-in for the myTarget ad SDK internals (shrunk names) that the SDK kinds of
// app.session2.DelegatingListener name. Ads never fill, so nothing makes these objects.
package ad.parser;

/** A progress statistic: time d, percentage e. */
public class I3_2 {
    public float d = -1f;
    public float e = -1f;
}
