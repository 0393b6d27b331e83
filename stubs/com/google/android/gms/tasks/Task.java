// Stand-in for Google Play services Tasks (com.google.android.gms:play-services-tasks): a result that is already known.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public abstract class Task<TResult> {
    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);

    public abstract Task<TResult> addOnCanceledListener(Executor executor, OnCanceledListener listener);

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    /** continueWith: the step runs at once (this task is already complete); its result or exception completes the new task. */
    @SuppressWarnings("unchecked")
    public <R> Task<R> f(Executor executor, Continuation<? super TResult, R> continuation) {
        try {
            return Tasks.forResult(((Continuation<TResult, R>) continuation).then(this));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /** continueWithTask: as f, but a Task the step returns is the new task. */
    @SuppressWarnings("unchecked")
    public Task<Object> h(Executor executor, Continuation<? super TResult, ?> continuation) {
        try {
            Object next = ((Continuation<TResult, Object>) continuation).then(this);
            return next instanceof Task ? (Task<Object>) next : Tasks.forResult(next);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
