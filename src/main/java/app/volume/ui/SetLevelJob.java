/*
 * Coroutine body that writes one captured float level into the view model's volume holder through
 * setValue, then finishes without suspending. create copies the view model and the level into a
 * fresh instance for each start, and invoke runs that copy.
 */
package app.volume.ui;

public final class SetLevelJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final VolumeViewModel viewModel;
    public final float level;

    public SetLevelJob(VolumeViewModel volumeViewModel, float f, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.viewModel = volumeViewModel;
        this.level = f;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation completion) {
        return new SetLevelJob(this.viewModel, this.level, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object obj) {
        return ((SetLevelJob) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) obj)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Fails fast if resumed with a failure result, before writing anything.
        kotlin.ResultKt.throwOnFailure(obj);
        // VisualizerDataListener launches this into the view model's scope, so the write runs in
        // that scope rather than directly in the capture callback.
        this.viewModel.getVolume().setValue(this.level);
        return kotlin.Unit.INSTANCE;
    }
}
