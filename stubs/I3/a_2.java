// Stand-in for the Firebase Sessions transport internals (datatransport, shrunk names) that
// app.session2.DelegatingListener.send names.
package I3;

/** An event with its priority. */
public class a_2 {
    public final Object payload;
    public final c_2 priority;

    public a_2(Object payload, c_2 priority) {
        this.payload = payload;
        this.priority = priority;
    }
}
