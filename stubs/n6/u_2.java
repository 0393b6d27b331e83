// Stand-in for the myTarget ad SDK internals (shrunk names) that the SDK kinds of
// app.session2.DelegatingListener name. Ads never fill, so nothing makes these objects.
package n6;

/** The fullscreen ad view listener. */
public interface u_2 {
    void b();

    void c();

    void d();

    void e();

    void f();

    void g();

    void i();
}
