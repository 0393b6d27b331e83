// Stand-in for Google Play services Tasks (com.google.android.gms:play-services-tasks): tasks that are complete when made; listeners run on the main thread.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Done<>(result, null);
    }

    /** forResult under its shrunk name. */
    public static <TResult> Task<TResult> e(TResult result) {
        return forResult(result);
    }

    /**
     * Unlike Play services, which rejects a null exception, this stub accepts null, and the task
     * then acts as a success with a null result.
     */
    public static <TResult> Task<TResult> forException(Exception e) {
        return new Done<>(null, e);
    }

    private static final class Done<TResult> extends Task<TResult> {
        private final TResult result;
        private final Exception exception;

        Done(TResult result, Exception exception) {
            this.result = result;
            this.exception = exception;
        }

        @Override
        public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
            if (exception == null) TaskExecutors.MAIN_THREAD.execute(() -> listener.onSuccess(result));
            return this;
        }

        @Override
        public Task<TResult> addOnFailureListener(OnFailureListener listener) {
            if (exception != null) TaskExecutors.MAIN_THREAD.execute(() -> listener.onFailure(exception));
            return this;
        }

        // Never canceled: the listener is not called.
        @Override
        public Task<TResult> addOnCanceledListener(Executor executor, OnCanceledListener listener) {
            return this;
        }

        @Override
        public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
            TaskExecutors.MAIN_THREAD.execute(() -> listener.onComplete(this));
            return this;
        }
    }
}
