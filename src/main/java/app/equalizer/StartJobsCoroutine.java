/*
 * Coroutine body that starts two collectors for an EqualizerFragment in the scope it is given: one
 * for the enable state and one for the levels. create stores that scope so the body can launch
 * into it. Neither collector is awaited, so the body returns at once.
 */
package app.equalizer;

import kotlin.coroutines.Continuation;
import app.coroutine.CoroutineLauncher;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.ResultKt;

public final class StartJobsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Receives the scope passed to create; invokeSuspend casts it back and launches both
     * collectors into it.
     */
    public Object scope;
    public final EqualizerFragment dataSource;

    public StartJobsCoroutine(EqualizerFragment model, Continuation continuation) {
        super(2, continuation);
        this.dataSource = model;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope must be stored here because invoke runs the body on this new instance, not the
        // original one.
        StartJobsCoroutine startJobsCoroutine = new StartJobsCoroutine(this.dataSource, continuation);
        startJobsCoroutine.scope = obj;
        return startJobsCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body directly and returns Unit; this is correct only because the body never
        // suspends.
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
        EqualizerFragment model = this.dataSource;
        // The collectors are launched independently, so a failure or delay in one does not hold up
        // the other's start.
        CoroutineLauncher.launch(coroutineScope, null, (scope, c) -> EnableStateCollectorKt.enableStateCollector(model, c), 3);
        CoroutineLauncher.launch(coroutineScope, null, (scope, c) -> LevelCollectorKt.levelCollector(model, c), 3);
        return Unit.INSTANCE;
    }
}
