// Stand-in for Lottie keyframe-animation internals (shrunk names) that the keyframe kinds of
// app.session2.DelegatingListener name.
package n2;

import java.util.List;

/** Keyframes wrapper of one static keyframe. */
public class g_2 implements d_2 {
    public g_2(int kind, List<?> keyframes) {
    }
}
