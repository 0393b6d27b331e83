/*
 * Adapts a Ge instance into a ValueCallback whose invoke unboxes its argument and passes it with
 * the target to Ge.a when kind is 0, otherwise to Ge.b.
 */
package app.ads.callbacks;

import com.inmobi.media.Ge;
import callback.ValueCallback;

public final class GeBooleanFunction implements ValueCallback {
    public final int kind;
    public final Ge target;

    public GeBooleanFunction(Ge ge, int i) {
        this.kind = i;
        this.target = ge;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // The cast throws ClassCastException for a non-Boolean argument and the unboxing
                // throws NullPointerException for null.
                return Ge.a(this.target, (boolean) ((Boolean) obj));
            default:
                return Ge.b(this.target, (boolean) ((Boolean) obj));
        }
    }
}
