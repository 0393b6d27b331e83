// Stand-in for the myTarget ad SDK internals (shrunk names) that the SDK kinds of
// app.session2.DelegatingListener name. Ads never fill, so nothing makes these objects.
package o6;

/** The interstitial ad listener. */
public interface b_2 {
    void onClick(c_2 ad);

    void onDismiss(c_2 ad);

    void onDisplay(c_2 ad);

    void onFailedToShow(c_2 ad);

    void onLoad(c_2 ad);

    void onNoAd(r6.b_2 error, c_2 ad);

    void onVideoCompleted(c_2 ad);

    default void g(i_2 reward) {
    }
}
