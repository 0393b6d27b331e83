// Stand-in for the Firebase datatransport job service (app.tasks.SwitchTask kind 18); nothing is
// scheduled in this build, so a started job finishes at once.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import android.app.job.JobParameters
import android.app.job.JobService

class JobInfoSchedulerService : JobService() {
    override fun onStartJob(params: JobParameters?): Boolean = false

    override fun onStopJob(params: JobParameters?): Boolean = false

    companion object {
        @JvmField
        var a: Int = 0
    }
}
