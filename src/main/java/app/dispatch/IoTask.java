package app.dispatch;

import app.coroutine.CoroutineLauncher;

/**
 * Wraps a Runnable as a schedulable task whose submission time and blocking flag live in the base
 * class; run just calls the block, and toString shows the block's class, its hex address from
 * CoroutineLauncher, the submission time and the mode.
 */
public final class IoTask extends PangleNativeCardAd {
    public final Runnable block;

    public IoTask(Runnable block, long submissionTime, boolean taskContext) {
        super(submissionTime, taskContext);
        this.block = block;
    }

    @Override
    public final void run() {
        this.block.run();
    }

    @Override
    public final String toString() {
        Runnable block = this.block;
        return "Task[" + block.getClass().getSimpleName() + '@' + CoroutineLauncher.hexAddress(block) + ", " + this.submissionTime + ", " + (this.blocking ? "Blocking" : "Non-blocking") + ']';
    }
}
