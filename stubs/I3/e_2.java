// Stand-in for the Firebase Sessions transport internals (datatransport, shrunk names) that
// app.session2.DelegatingListener.send names.
package I3;

/** The transport factory. */
public interface e_2 {
}
