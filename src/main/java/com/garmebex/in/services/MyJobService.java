/*
 * Job dispatcher entry point that forwards any job whose tag contains "lts" to
 * FetchLiveTrainStatusService, copying the job's extras into the start intent.
 */
package com.garmebex.in.services;

import android.content.Intent;
import android.os.Bundle;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class MyJobService extends JobService
{
    @Override
    public boolean onStartJob(JobParameters job) {

        if(job != null && job.getTag() != null && job.getTag().contains("lts"))
        {
            Bundle extras = job.getExtras();

            Intent i = new Intent(getApplicationContext(),FetchLiveTrainStatusService.class);

            i.putExtras(extras);

            this.startService(i);
        }

        // Returning false marks the job finished at once, because the work goes on in the started
        // service and nothing calls back to the job.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}
