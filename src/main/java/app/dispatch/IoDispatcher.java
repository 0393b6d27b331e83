/*
 * Executor view of the IO dispatcher: execute and dispatch both end in one limited dispatcher
 * built from DefaultIoDispatcher during class initialization. execute supplies the empty context,
 * and close always throws.
 */
package app.dispatch;

import app.coroutine.ExecutorDispatcher;
import app.coroutine.InterceptingDispatcher;

import dispatchcontext.DispatchContext;
import dispatchcontext.EmptyDispatchContext;

import internal.ParallelismChecks;
import internal.SystemProps;

import java.util.concurrent.Executor;

public final class IoDispatcher extends ExecutorDispatcher implements Executor {
    public static final IoDispatcher INSTANCE;
    public static final InterceptingDispatcher dispatcher;

    @Override
    public final void close() {
        throw new IllegalStateException("Cannot be invoked on Dispatchers.IO");
    }

    @Override
    public final void execute(Runnable runnable) {
        this.dispatch(EmptyDispatchContext.INSTANCE, runnable);
    }

    @Override
    public final String toString() {
        return "Dispatchers.IO";
    }

    @Override
    public final void dispatch(DispatchContext context, Runnable block) {
        dispatcher.dispatch(context, block);
    }

    static {
        IoDispatcher instance = new IoDispatcher();
        INSTANCE = instance;
        DefaultIoDispatcher defaultIo = DefaultIoDispatcher.INSTANCE;
        int processors = SystemProps.availableProcessors;
        // at least 64, or the processor count if that is higher, unless the system property sets it
        int parallelism = 64;
        // With 8 processors the limit stays 64; with 96 it becomes 96.
        if (parallelism < processors) {
            parallelism = processors;
        }

        int limit = ParallelismChecks.systemProp(parallelism, 12, "kotlinx.coroutines.io.parallelism");
        // When the limit reaches the core pool size, limitedParallelism hands back
        // DefaultIoDispatcher itself, so no extra limit applies.
        dispatcher = defaultIo.limitedParallelism(limit);
    }
}
