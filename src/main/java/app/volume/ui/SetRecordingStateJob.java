/*
 * Coroutine body that sets the view model's isPlaying holder to the captured boolean and completes
 * in one step without suspending. create builds a fresh copy that carries the same view model and
 * flag, and invoke then runs it.
 */
package app.volume.ui;

public final class SetRecordingStateJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final VolumeViewModel viewModel;
    public final boolean enabled;

    public SetRecordingStateJob(VolumeViewModel volumeViewModel, boolean z, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.viewModel = volumeViewModel;
        this.enabled = z;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation completion) {
        return new SetRecordingStateJob(this.viewModel, this.enabled, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object obj) {
        return ((SetRecordingStateJob) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) obj)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if resumed with a failure result, so no value is written in that case.
        kotlin.ResultKt.throwOnFailure(obj);
        // VisualizerDataListener launches this only when its computed state flips, so each run
        // writes a value that differs from the last one it sent.
        this.viewModel.isPlaying().setValue(this.enabled);
        return kotlin.Unit.INSTANCE;
    }
}
