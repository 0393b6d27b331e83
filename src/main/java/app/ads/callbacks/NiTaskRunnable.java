/*
 * Runnable that holds a po target plus Hi, oi and gi objects and, when run, passes all four in
 * that order to a static ni method: ni.a for kind 0 and ni.b for any other kind.
 */
package app.ads.callbacks;

import com.inmobi.media.Hi;
import com.inmobi.media.gi;
import com.inmobi.media.ni;
import com.inmobi.media.oi;
import com.inmobi.media.po;

public final class NiTaskRunnable implements Runnable {
    public final int kind;
    public final po target;

    public final Hi session;
    public final oi tracker;
    public final gi listener;

    /**
     * All fields are final, so an instance that runs more than once repeats exactly the same call
     * with the same four references.
     */
    public NiTaskRunnable(po target, Hi session, oi tracker, gi listener, int kind) {
        super();

        this.kind = kind;
        this.target = target;
        this.session = session;
        this.tracker = tracker;
        this.listener = listener;

    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ni.a(this.target, this.session, this.tracker, this.listener);
                return;
            default:
                ni.b(this.target, this.session, this.tracker, this.listener);
        }
    }
}
