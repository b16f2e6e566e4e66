// Stand-in for Firebase JobDispatcher (which no registry serves): the service that runs a scheduled job. The
// dispatcher starts it with the job's tag and extras (action com.firebase.jobdispatcher.ACTION_EXECUTE).
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class JobService extends Service {
    static final String ACTION_EXECUTE = "com.firebase.jobdispatcher.ACTION_EXECUTE";

    /** Runs the job; true while work goes on after returning. */
    public abstract boolean onStartJob(JobParameters job);

    /** The job must stop; true to have it run again later. */
    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean moreWork = false;
        if (intent != null && ACTION_EXECUTE.equals(intent.getAction())) {
            Bundle extras = intent.getBundleExtra("extras");
            moreWork = onStartJob(new JobParameters(intent.getStringExtra("tag"), extras != null ? extras : new Bundle()));
        }
        if (!moreWork) stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
