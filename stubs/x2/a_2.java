// Stand-in for Lottie keyframe-animation internals (shrunk names) that the keyframe kinds of
// app.session2.DelegatingListener name.
package x2;

/** A keyframe; c() = it is static. */
public class a_2 {
    public boolean c() {
        return false;
    }
}
