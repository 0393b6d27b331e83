/*
 * Runs one pass of billing setup for a BillingManager when the coroutine body executes. It starts
 * a purchase coroutine, registers observers for two feature keys, queries subscription SKU details
 * for the given list, and registers a change callback. All calls go through the shared
 * BillingConnection instance and feed results back into the same manager. The body has no
 * suspension points, so invoke runs it to completion on the calling thread.
 */
package app.billing;

import android.content.Context;

import app.library.CallbackHolder;
import app.purchase.PurchaseCoroutine;
import app.wrapper.DelegateWrapper;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import java.util.List;

public final class SubscriptionSyncCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Manager whose context is used for every connection call and which receives feature flags,
     * SKU results and the registered callback.
     */
    public final BillingManager dataSource;
    /**
     * SKU identifiers to query; an empty list skips the query step entirely.
     */
    public final List slots;

    public SubscriptionSyncCoroutine(BillingManager billingManager, List list, Continuation continuation) {
        super(2, continuation);
        this.dataSource = billingManager;
        this.slots = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is ignored; only the manager and the list carry over into the new
        // instance.
        List list = this.slots;
        return new SubscriptionSyncCoroutine(this.dataSource, list, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance through create and runs its body directly, returning Unit; this
        // is correct only because invokeSuspend never returns the suspended marker.
        SubscriptionSyncCoroutine coroutine = (SubscriptionSyncCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result, before any setup work is
        // done.
        ResultKt.throwOnFailure(obj);
        BillingManager billingManager = this.dataSource;
        billingManager.getClass();
        final BillingManager changeCallback = billingManager;
        Context context = billingManager.context;
        CoroutineDispatcher dispatcher = Dispatchers.getMain();
        // Fire-and-forget: the job is not kept, and it runs in a new IO scope, so it is not
        // cancelled together with this coroutine.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PurchaseCoroutine(context));
        // Each observer writes the reported flag into the manager under the same key it was
        // registered with; the two observers differ only in the key.
        BillingConnection.getInstance().observe(context, "subscriptions", supported -> changeCallback.setFeatureSupported("subscriptions", supported));
        BillingConnection.getInstance().observe(context, "fff", supported -> changeCallback.setFeatureSupported("fff", supported));
        final BillingManager billingManager2 = this.dataSource;
        final List list = this.slots;
        billingManager2.getClass();
        // With no SKUs there is no query, so onSkusQueried is never called for this pass.
        if (!list.isEmpty()) {
            Context context2 = billingManager2.context;
            BillingConnection billingConnection = BillingConnection.getInstance();
            // The step log and the query request are issued while holding the connection's
            // monitor; the result callback may run later, outside that lock.
            synchronized (billingConnection) {
                Context appContext = context2.getApplicationContext();
                BillingConnection.logStep(appContext, "querySkuDetails");
                // The "subs" type restricts the query to subscription SKUs; the resulting list is
                // handed straight to the manager.
                billingConnection.querySkus(appContext, new SkuQueryTask(billingConnection, list, "subs", appContext, skus -> {
                    billingManager2.onSkusQueried(skus);
                    return Unit.INSTANCE;
                }));
            }
        }
        BillingManager billingManager4 = this.dataSource;
        billingManager4.getClass();
        // The wrapper ties the manager into the holder that the connection keeps for later
        // notifications.
        final DelegateWrapper wrapper2 = new DelegateWrapper(billingManager4, 15);
        Context context3 = billingManager4.context;
        BillingConnection.getInstance().register(context3, new CallbackHolder(wrapper2));
        return Unit.INSTANCE;
    }
}
