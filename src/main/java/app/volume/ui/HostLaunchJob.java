/*
 * Coroutine body that, once started in a scope, launches four sibling coroutines into that same
 * scope. Each child runs one collector for the VolumeFragment: volume state, spectrum state, a
 * window flow and one more flow. invoke builds a fresh copy through create, which stores the
 * scope, and then runs invokeSuspend on that copy.
 */
package app.volume.ui;

public final class HostLaunchJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object scope;
    public final VolumeFragment host;

    public HostLaunchJob(VolumeFragment volumeFragment, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.host = volumeFragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation completion) {
        HostLaunchJob hostLaunchJob = new HostLaunchJob(this.host, completion);
        // The scope is kept so that invokeSuspend can launch the children into it.
        hostLaunchJob.scope = obj;
        return hostLaunchJob;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object obj) {
        return ((HostLaunchJob) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) obj)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows at once if the coroutine is resumed with a failure result, before anything is
        // launched.
        kotlin.ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        final VolumeFragment host = this.host;
        // Each launch returns at once, so this body finishes in one step and never suspends. The
        // trailing 3 is passed to CoroutineLauncher.launch as it stands.
        app.coroutine.CoroutineLauncher.launch(coroutineScope, null, (scope, completion) -> new VolumeStateCollectSuspend(host).run(completion), 3);
        app.coroutine.CoroutineLauncher.launch(coroutineScope, null, (scope, completion) -> new SpectrumStateCollectSuspend(host).run(completion), 3);
        app.coroutine.CoroutineLauncher.launch(coroutineScope, null, (scope, completion) -> new WindowFlowCollector(host).run(completion), 3);
        app.coroutine.CoroutineLauncher.launch(coroutineScope, null, (scope, completion) -> new FlowCollectCoroutine(host).run(completion), 3);
        return kotlin.Unit.INSTANCE;
    }
}
