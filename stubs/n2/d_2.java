// Stand-in for Lottie keyframe-animation internals (shrunk names) that the keyframe kinds of
// app.session2.DelegatingListener name.
package n2;

/** Keyframes wrapper. */
public interface d_2 {
}
