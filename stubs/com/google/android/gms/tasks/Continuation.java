// Stand-in for Google Play services Tasks (com.google.android.gms:play-services-tasks): the step run after a task.
package com.google.android.gms.tasks;

public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
