/*
 * Sends every block to the shared DefaultScheduler's scheduler with true as the second argument,
 * where SchedulerDispatcher passes false. Asked for parallelism at or above
 * AppOpenAdSlot.corePoolSize it returns itself; smaller limits go to the superclass.
 */
package app.dispatch;

import app.coroutine.InterceptingDispatcher;

import dispatchcontext.DispatchContext;

import internal.ParallelismChecks;

public final class DefaultIoDispatcher extends InterceptingDispatcher {

    public static final DefaultIoDispatcher INSTANCE = new DefaultIoDispatcher();

    @Override
    public final String toString() {
        return "Dispatchers.IO";
    }

    @Override
    public final void dispatch(DispatchContext context, Runnable block) {
        DefaultScheduler.INSTANCE.scheduler.dispatch(block, true);
    }

    @Override
    public final InterceptingDispatcher limitedParallelism(int parallelism) {
        ParallelismChecks.checkParallelism(parallelism);
        return parallelism >= AppOpenAdSlot.corePoolSize ? this : super.limitedParallelism(parallelism);
    }
}
