/*
 * Runnable that applies a static na method to the stored na instance, chosen by kind: 0 calls
 * na.a, 1 calls na.b, and any other value, negatives included, calls na.c.
 */
package app.ads.callbacks;

import com.inmobi.media.na;

public final class NaTaskRunnable implements Runnable {
    public final na target;

    public final int kind;


    public NaTaskRunnable(na source, int kind) {
        super();
        this.kind = kind;
        this.target = source;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                na.a(this.target);
                return;
            case 1:
                na.b(this.target);
                return;
            default:
                na.c(this.target);
                return;
        }
    }
}
