// Stand-in for the Firebase Sessions transport internals (datatransport, shrunk names) that
// app.session2.DelegatingListener.send names.
package I3;

/** Priorities. */
public enum c_2 {
    DEFAULT, VERY_LOW, HIGHEST
}
