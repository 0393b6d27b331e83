// Stand-in for a library callback interface (shrunk name) with two no-argument events.
package q2;

public interface e_2 {
    void h();

    void j();
}
