// Stand-in for Firebase JobDispatcher (which no registry serves): the description of a job handed to a JobService.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public class JobParameters {
    private final String tag;
    private final Bundle extras;

    JobParameters(String tag, Bundle extras) {
        this.tag = tag;
        this.extras = extras;
    }

    /** The name the job was scheduled under. */
    public String getTag() {
        return tag;
    }

    public Bundle getExtras() {
        return extras;
    }
}
