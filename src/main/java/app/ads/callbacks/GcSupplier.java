/*
 * Wraps a Gc instance as an Action whose invoke returns whatever Gc.b gives for that instance when
 * kind is 0, and Gc.a for any other kind.
 */
package app.ads.callbacks;

import com.inmobi.media.Gc;
import functions.Action;

public final class GcSupplier implements Action {
    public final Gc target;
    public final int kind;

    public GcSupplier(Gc target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Gc.b(this.target);
            default:
                return Gc.a(this.target);
        }
    }
}
