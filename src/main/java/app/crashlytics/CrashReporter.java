/*
 * Looks up a crash reporter from the shared component container and records exceptions for it.
 * recordException does not handle the throwable on the caller's thread. It captures the current
 * time and thread, wraps them with the throwable in an ExceptionTask, and enqueues that task on
 * the controller's worker. getInstance throws when no reporter has been registered.
 */
package app.crashlytics;

import ads.util.ComponentContainer;

import app.ads6.AdLoader2;
import app.crashcore.CrashController;
import app.crashcore.CrashCore;
import app.crashcore.ExceptionTask;
import app.tasks.TaggedRunnable;

public final class CrashReporter {
    public final CrashCore core;

    public CrashReporter(CrashCore core) {
        this.core = core;
    }

    public static CrashReporter getInstance() {
        CrashReporter crashReporter = (CrashReporter) ComponentContainer.getInstance().get(CrashReporter.class);
        if (crashReporter != null) {
            return crashReporter;
        }
        throw new NullPointerException("FirebaseCrashlytics component is not present.");
    }

    public final void recordException(Throwable throwable) {
        CrashController controller = this.core.controller;
        Thread currentThread = Thread.currentThread();
        // On a null controller, getClass throws a NullPointerException here, before any task is
        // built.
        controller.getClass();
        // The timestamp is taken at the call, so the task carries the time the exception was
        // reported rather than the time the worker runs it.
        long currentTimeMillis = System.currentTimeMillis();
        ExceptionTask task = new ExceptionTask(controller, currentTimeMillis, throwable, currentThread);
        AdLoader2 adLoader2 = controller.worker;
        adLoader2.getClass();
        adLoader2.enqueue(new TaggedRunnable(task, 8));
    }
}
