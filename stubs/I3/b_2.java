// Stand-in for the Firebase Sessions transport internals (datatransport, shrunk names) that
// app.session2.DelegatingListener.send names.
package I3;

/** An encoding by name. */
public class b_2 {
    public final String name;

    public b_2(String name) {
        this.name = name;
    }
}
