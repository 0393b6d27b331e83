package app.volume.ui;

/**
 * Coroutine body that pushes the recording flag into the view model's playing state.
 */
public final class SetRecordingStateJob extends m7.h_2 implements t7.p_2 {
    public final VolumeViewModel viewModel;
    public final boolean enabled;

    public SetRecordingStateJob(VolumeViewModel volumeViewModel, boolean z, k7.c_2 completion) {
        super(2, completion);
        this.viewModel = volumeViewModel;
        this.enabled = z;
    }

    @Override
    public final k7.c_2 create(Object obj, k7.c_2 completion) {
        // Each launch gets a fresh instance carrying the same view model and flag.
        return new SetRecordingStateJob(this.viewModel, this.enabled, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object obj) {
        return ((SetRecordingStateJob) create((E7.z_2) coroutineScope, (k7.c_2) obj)).invokeSuspend(g7.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        l7.a_2 suspended = l7.a_2.COROUTINE_SUSPENDED;
        m8.a_2.G(obj);
        this.viewModel.playing.h(this.enabled);
        return g7.k_2.a;
    }
}
