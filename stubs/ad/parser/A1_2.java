// Stand-in for the myTarget ad SDK internals (shrunk names) that the SDK kinds of
// app.session2.DelegatingListener name. Ads never fill, so nothing makes these objects.
package ad.parser;

import android.webkit.WebView;

/** Told when a banner web view is ready. */
public interface A1_2 {
    void c(WebView view);
}
