// Stand-in for the Firebase Sessions transport internals (datatransport, shrunk names) that
// app.session2.DelegatingListener.send names.
package A0;

/** The event transformer (owner, kind). */
public class H_2 {
    public final Object owner;
    public final int kind;

    public H_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
