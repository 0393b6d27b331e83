/*
 * Runnable that applies one of three static Ik methods to a stored Ik instance, chosen by kind: 0
 * runs Ik.b, 1 runs Ik.c, and any other value, negatives included, runs Ik.a.
 */
package app.ads.callbacks;

import com.inmobi.media.Ik;

public final class IkTaskRunnable implements Runnable {

    public final int kind;
    public final Ik target;

    public IkTaskRunnable(Ik target, int kind) {
        super();

        this.kind = kind;
        this.target = target;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                Ik.b(this.target);
                return;
            case 1:
                Ik.c(this.target);
                return;
            default:
                Ik.a(this.target);
        }
    }
}
