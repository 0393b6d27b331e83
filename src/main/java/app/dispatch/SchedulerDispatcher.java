/*
 * Dispatches every block to its scheduler field with false as the second argument, ignoring the
 * context; scheduler must be assigned before the first dispatch.
 */
package app.dispatch;

import app.coroutine.ExecutorDispatcher;

import dispatchcontext.DispatchContext;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

public abstract class SchedulerDispatcher extends ExecutorDispatcher {

    public TaskScheduler scheduler;

    @Override
    public final void dispatch(DispatchContext context, Runnable block) {
        TaskScheduler scheduler = this.scheduler;
        AtomicLongFieldUpdater stateUpdater = TaskScheduler.stateUpdater;
        scheduler.dispatch(block, false);
    }
}
