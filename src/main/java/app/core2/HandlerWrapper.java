/*
 * Wraps an android Handler and hands out PooledMessage objects from one static pool shared by all
 * wrappers, pairing each with a Message obtained from the wrapped handler; the remaining methods
 * forward to the handler.
 */
package app.core2;

import android.os.Handler;

import java.util.ArrayList;

public final class HandlerWrapper {
    /**
     * Guarded by its own monitor in obtain; 50 is only the initial capacity, not a limit.
     */
    public static final ArrayList pool = new ArrayList(50);
    public final Handler handler;

    public HandlerWrapper(Handler handler) {
        this.handler = handler;
    }

    public static PooledMessage obtain() {
        PooledMessage pooledMessage;
        ArrayList arrayList = pool;
        synchronized (arrayList) {
            // Takes from the end so removal shifts nothing; an empty pool allocates a new object
            // instead.
            pooledMessage = arrayList.isEmpty() ? new PooledMessage() : (PooledMessage) arrayList.remove(arrayList.size() - 1);
        }
        return pooledMessage;
    }

    public final PooledMessage obtainMessage(int what, Object obj) {
        PooledMessage pooledMessage = obtain();
        pooledMessage.message = this.handler.obtainMessage(what, obj);
        return pooledMessage;
    }

    public final boolean post(Runnable runnable) {
        return this.handler.post(runnable);
    }

    public final void removeMessages(int what) {
        // A what of 0 is rejected before it reaches the handler.
        CoreUtils.checkArgument(what != 0);
        this.handler.removeMessages(what);
    }

    public final boolean sendEmptyMessage(int what) {
        return this.handler.sendEmptyMessage(what);
    }
}
