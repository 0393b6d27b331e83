package app.volume.ui;

/**
 * Starts the fragment's four state collectors in the scope this job runs in.
 */
public final class HostLaunchJob extends m7.h_2 implements t7.p_2 {
    public Object scope;
    public final VolumeFragment host;

    public HostLaunchJob(VolumeFragment volumeFragment, k7.c_2 completion) {
        super(2, completion);
        this.host = volumeFragment;
    }

    @Override
    public final k7.c_2 create(Object obj, k7.c_2 completion) {
        HostLaunchJob hostLaunchJob = new HostLaunchJob(this.host, completion);
        // invokeSuspend reads the scope stored here to start its collectors.
        hostLaunchJob.scope = obj;
        return hostLaunchJob;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object obj) {
        return ((HostLaunchJob) create((E7.z_2) coroutineScope, (k7.c_2) obj)).invokeSuspend(g7.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        l7.a_2 suspended = l7.a_2.COROUTINE_SUSPENDED;
        m8.a_2.G(obj);
        E7.z_2 coroutineScope = (E7.z_2) this.scope;
        // All four collectors are started through the same call with the stored scope; this body
        // returns right after starting them.
        E7.C_2.q(coroutineScope, null, new VolumeStateCollectSuspend(this.host, null), 3);
        E7.C_2.q(coroutineScope, null, new SpectrumStateCollectSuspend(this.host, null), 3);
        E7.C_2.q(coroutineScope, null, new WindowFlowCollector(this.host, null), 3);
        E7.C_2.q(coroutineScope, null, new FlowCollectCoroutine(this.host, null), 3);
        return g7.k_2.a;
    }
}
