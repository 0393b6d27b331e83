// Stand-in for activity-result internals: the result callback.
package f;

public interface b_2 {
    void g(Object result);
}
