/*
 * Job service whose onStopJob only sets jobCancelled and returns false, which tells the scheduler
 * not to reschedule the job.
 */
package br.com.dortetia.gltokens.services

import android.app.job.JobParameters
import android.app.job.JobService

class AlertsJobService : JobService() {
    var jobCancelled = false

    override fun onStartJob(params: JobParameters): Boolean {
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        jobCancelled = true
        return false
    }

}
