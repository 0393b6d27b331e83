// Stand-in for a Play Billing library result (shrunk name): a = response code.
package y2;

public class e_2 {
    public int a;
}
