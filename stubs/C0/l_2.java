// Stand-in for the Firebase Sessions transport internals (datatransport, shrunk names) that
// app.session2.DelegatingListener.send names.
package C0;

/** The schedule callback (kind). */
public class l_2 {
    public final int kind;

    public l_2(int kind) {
        this.kind = kind;
    }
}
