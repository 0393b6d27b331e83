// Stand-in for Lottie keyframe-animation internals (shrunk names) that the keyframe kinds of
// app.session2.DelegatingListener name.
package n;

import java.util.List;

/** An animatable value: k() its keyframe animation, n() its keyframes, o() = static. */
public interface m_2 {
    n2.d_2 k();

    List<?> n();

    boolean o();
}
