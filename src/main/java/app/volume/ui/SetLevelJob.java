package app.volume.ui;

/**
 * Coroutine body that pushes one computed 0..1 level into the view model.
 */
public final class SetLevelJob extends m7.h_2 implements t7.p_2 {
    public final VolumeViewModel viewModel;
    public final float level;

    public SetLevelJob(VolumeViewModel volumeViewModel, float f, k7.c_2 completion) {
        super(2, completion);
        this.viewModel = volumeViewModel;
        this.level = f;
    }

    @Override
    public final k7.c_2 create(Object obj, k7.c_2 completion) {
        // The fields are copied, so each launch works from its own instance.
        return new SetLevelJob(this.viewModel, this.level, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object obj) {
        return ((SetLevelJob) create((E7.z_2) coroutineScope, (k7.c_2) obj)).invokeSuspend(g7.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        l7.a_2 suspended = l7.a_2.COROUTINE_SUSPENDED;
        m8.a_2.G(obj);
        this.viewModel.level.h(new Float(this.level));
        return g7.k_2.a;
    }
}
