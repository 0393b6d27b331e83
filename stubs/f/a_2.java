// Stand-in for activity-result internals: a result (code a, intent b).
package f;

import android.content.Intent;

public class a_2 {
    public final int a;
    public final Intent b;

    public a_2(int a, Intent b) {
        this.a = a;
        this.b = b;
    }
}
