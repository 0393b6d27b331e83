package app.equalizer;

import app.continuation.Continuation;
import app.coroutine.CoroutineLauncher;
import app.coroutine.CoroutineScope;
import app.coroutine2.CoroutineSingletons;
import app.function.SuspendFunction2;
import app.lambda.SuspendLambda;
import kotlin.Unit;
import kotlin.ResultKt;

public final class StartJobsCoroutine extends SuspendLambda implements SuspendFunction2 {
    public Object scope;
    public final EqualizerModel dataSource;

    public StartJobsCoroutine(EqualizerModel model, Continuation continuation) {
        super(2, continuation);
        this.dataSource = model;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        StartJobsCoroutine startJobsCoroutine = new StartJobsCoroutine(this.dataSource, continuation);
        startJobsCoroutine.scope = obj;
        return startJobsCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StartJobsCoroutine coroutine = (StartJobsCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        EqualizerModel model = this.dataSource;
        CoroutineLauncher.launch(coroutineScope, null, new EnableStateCollector(model, null), 3);
        CoroutineLauncher.launch(coroutineScope, null, new LevelCollector(model, null), 3);
        return Unit.INSTANCE;
    }
}
