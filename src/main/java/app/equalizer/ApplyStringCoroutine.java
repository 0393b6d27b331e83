/*
 * Coroutine body that forwards one captured string to the equalizer model's innerBoost. invoke
 * builds a fresh copy through create and runs the body at once, since it never suspends.
 */
package app.equalizer;

import app.continuation.Continuation;
import app.coroutine.CoroutineScope;
import app.coroutine2.CoroutineSingletons;
import app.function.SuspendFunction2;
import app.lambda.SuspendLambda;
import kotlin.Unit;
import kotlin.ResultKt;

public final class ApplyStringCoroutine extends SuspendLambda implements SuspendFunction2 {
    public final String value;
    public final EqualizerModel dataSource;

    public ApplyStringCoroutine(EqualizerModel model, String str, Continuation continuation) {
        super(2, continuation);
        this.dataSource = model;
        this.value = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is discarded; only the model and the string are carried into the new
        // instance.
        return new ApplyStringCoroutine(this.dataSource, this.value, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ApplyStringCoroutine coroutine = (ApplyStringCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The call runs on whatever thread resumes the coroutine; any exception it throws
        // propagates out of invokeSuspend.
        this.dataSource.innerBoost(this.value);
        return Unit.INSTANCE;
    }
}
