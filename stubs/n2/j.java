// Stand-in for Lottie keyframe-animation internals (shrunk names) that the keyframe kinds of
// app.session2.DelegatingListener name.
package n2;

import java.util.List;

/** Keyframes wrapper of several keyframes. */
public class j implements d_2 {
    public j(List<?> keyframes) {
    }
}
