package app.billing;

import android.content.Context;

import ad.parser.ChangeCallback;
import ad.parser.QueryCallback;

import app.callback.TypedCallback;
import app.continuation.Continuation;
import app.coroutine.CoroutineLauncher;
import app.coroutine.CoroutineScope;
import app.coroutine.MainDispatchers;
import app.coroutine2.CoroutineSingletons;
import app.dispatch.Dispatcher;
import app.dispatch.IoDispatcher;
import app.function.SuspendFunction2;
import app.lambda.SuspendLambda;
import app.lang.KotlinUnit;
import app.library.CallbackHolder;
import app.purchase.PurchaseCoroutine;
import app.store.BillingConnection;
import app.store.SkuQueryTask;
import app.util.CoreUtils;
import app.wrapper.DelegateWrapper;

import java.util.List;

public final class SubscriptionSyncCoroutine extends SuspendLambda implements SuspendFunction2 {
    public final BillingManager dataSource;
    public final List slots;

    public SubscriptionSyncCoroutine(BillingManager billingManager, List list, Continuation continuation) {
        super(2, continuation);
        this.dataSource = billingManager;
        this.slots = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        List list = this.slots;
        return new SubscriptionSyncCoroutine(this.dataSource, list, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SubscriptionSyncCoroutine coroutine = (SubscriptionSyncCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        KotlinUnit unit = KotlinUnit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoreUtils.throwOnFailure(obj);
        BillingManager billingManager = this.dataSource;
        billingManager.getClass();
        final ChangeCallback changeCallback = new ChangeCallback(billingManager, 15);
        Context context = billingManager.context;
        Dispatcher dispatcher = MainDispatchers.main;
        CoroutineLauncher.launch(CoroutineLauncher.scopeOf(IoDispatcher.INSTANCE), null, new PurchaseCoroutine(context, null), 3);
        BillingConnection.getInstance().observe(context, "subscriptions", new TypedCallback(changeCallback, 17));
        BillingConnection.getInstance().observe(context, "fff", new ChangeCallback(changeCallback, 18));
        final BillingManager billingManager2 = this.dataSource;
        final List list = this.slots;
        billingManager2.getClass();
        if (!list.isEmpty()) {
            Context context2 = billingManager2.context;
            QueryCallback queryCallback = new QueryCallback(billingManager2, 13);
            BillingConnection billingConnection = BillingConnection.getInstance();
            final DelegateWrapper wrapper = new DelegateWrapper(queryCallback, 18);
            synchronized (billingConnection) {
                Context appContext = context2.getApplicationContext();
                BillingConnection.trackQuery(appContext, "querySkuDetails");
                billingConnection.querySkus(appContext, new SkuQueryTask(billingConnection, list, "subs", appContext, wrapper));
            }
        }
        BillingManager billingManager4 = this.dataSource;
        billingManager4.getClass();
        final DelegateWrapper wrapper2 = new DelegateWrapper(billingManager4, 15);
        Context context3 = billingManager4.context;
        BillingConnection.getInstance().register(context3, new CallbackHolder(wrapper2));
        return KotlinUnit.INSTANCE;
    }
}
