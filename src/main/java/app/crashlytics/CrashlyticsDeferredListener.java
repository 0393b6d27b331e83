/*
 * Connects crash event handling to a connector that arrives later, through one shared state object
 * guarded by its own lock. Until then, register queues each handler and forwards it to the pending
 * source in the state. Once handle receives the connector, it registers a listener under "clx",
 * falling back to "crash". On success it replays the queued handlers into a new HandlerRegistry
 * and installs that registry and a new AdLoader2 in the state. logEvent always forwards to the
 * logger currently installed in the state.
 */
package app.crashlytics;

import android.os.Bundle;
import android.util.Log;

import androidx.emoji2.text.f_2;

import app.ads6.AdLoader2;
import app.common.ProductDetailsParamsBuilder;
import app.connector.Connector;
import app.connector.ConnectorImpl;
import app.crashcore.EventHandler;
import app.deferred.DeferredHandler;
import app.deferred.DeferredProvider;
import app.handlers.HandlerSource;
import app.handlers.PendingHandlerSource;
import app.logging.EventLogger;
import app.registry.HandlerRegistry;
import app.session2.DelegatingListener;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class CrashlyticsDeferredListener implements HandlerSource, EventLogger, DeferredHandler {
    public final f_2 state;

    public CrashlyticsDeferredListener(f_2 state) {
        this.state = state;
    }

    @Override // DeferredHandler
    public void handle(DeferredProvider provider) {
        f_2 state = this.state;
        state.getClass();
        Log.isLoggable("FirebaseCrashlytics", 3);
        Connector connector = (Connector) provider.get();
        DelegatingListener delegatingListener = new DelegatingListener(connector, 17);
        ProductDetailsParamsBuilder productDetailsParamsBuilder = new ProductDetailsParamsBuilder(6, false);
        ConnectorImpl connectorImpl = (ConnectorImpl) connector;
        // The same params builder is passed to both attempts, so whichever registration succeeds
        // is the one that receives the registry and loader assigned below.
        com.bumptech.glide.manager.a_2 registration = connectorImpl.registerListener("clx", productDetailsParamsBuilder);
        // Fall back to the "crash" origin when "clx" could not be registered
        if (registration == null) {
            Log.isLoggable("FirebaseCrashlytics", 3);
            registration = connectorImpl.registerListener("crash", productDetailsParamsBuilder);
        }
        // If both registrations return null, the state stays unchanged and handlers keep being
        // queued on the pending source.
        if (registration != null) {
            Log.isLoggable("FirebaseCrashlytics", 3);
            HandlerRegistry registry = new HandlerRegistry();
            AdLoader2 adLoader2 = new AdLoader2(delegatingListener, TimeUnit.MILLISECONDS);
            // register locks the same object, so each handler is either in the list copied here or
            // registered after the swap; none is lost in between.
            synchronized (state) {
                // Hand the handlers queued so far to the new registry
                for (EventHandler handler : (ArrayList<EventHandler>) state.c) {
                    registry.register(handler);
                }
                // The already registered builder and the state get the same registry and loader
                // instances.
                productDetailsParamsBuilder.registry = registry;
                productDetailsParamsBuilder.loader = adLoader2;
                state.b = registry;
                state.a = adLoader2;
            }
        }
    }

    /**
     * In both branches the handler goes to the current source; the list only keeps a copy for
     * replay once the real registry is installed.
     */
    @Override // HandlerSource
    public void register(EventHandler handler) {
        f_2 state = this.state;
        synchronized (state) {
            // Remember the handler while only the pending source is installed
            if ((HandlerSource) state.b instanceof PendingHandlerSource) {
                ((ArrayList) state.c).add(handler);
            }
            ((HandlerSource) state.b).register(handler);
        }
    }

    /**
     * This method takes no lock and uses whichever logger is installed at the time of the call.
     */
    @Override // EventLogger
    public void logEvent(Bundle bundle) {
        ((EventLogger) state.a).logEvent(bundle);
    }
}
