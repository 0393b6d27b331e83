/*
 * Delivers collected results when its handler runs a message: each holder in the registry that is
 * released and not pending has its slot built and passed, with its key, to the registry's result
 * callback.
 */
package app.core2;

import android.os.Handler;
import android.os.Message;

import app.data.RewardedAdSlot;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

import ad.parser.ListenerRegistry;

import builder.SlotBuilder;

public final class MessageCallback implements Handler.Callback {
    public final ListenerRegistry callbacks;

    public MessageCallback(ListenerRegistry registry) {
        this.callbacks = registry;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        ListenerRegistry registry = this.callbacks;
        Iterator it = ((CopyOnWriteArraySet<ListenerHolder>) registry.holders).iterator();
        while (it.hasNext()) {
            ListenerHolder listenerHolder = (ListenerHolder) it.next();
            if (!listenerHolder.pending && listenerHolder.released) {
                // Builder and flag are reset before onResult, so anything recorded during the
                // callback goes into the next slot instead of being lost or delivered twice.
                RewardedAdSlot slot = listenerHolder.state.build();
                listenerHolder.state = new SlotBuilder(5);
                listenerHolder.released = false;
                ((ResultCallback) registry.resultCallback).onResult(listenerHolder.key, slot);
            }
            // Stops as soon as a message with what 1 is queued; the remaining holders are handled
            // when that message runs.
            if (((HandlerWrapper) registry.handlerWrapper).handler.hasMessages(1)) {
                break;
            }
        }
        // Returning true tells Handler that the message is fully handled.
        return true;
    }
}
