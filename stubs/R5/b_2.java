// Stand-in for the Firebase Sessions transport internals (datatransport, shrunk names) that
// app.session2.DelegatingListener.send names.
package R5;

/** A provider. */
public interface b_2 {
    Object get();
}
