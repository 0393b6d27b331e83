// Stand-in for Google Play services Tasks (com.google.android.gms:play-services-tasks): a task completed by hand.
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {
    private Task<TResult> task;

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task = Tasks.forResult(result);
    }

    public void setException(Exception e) {
        task = Tasks.forException(e);
    }
}
