package com.garmebex.in.common;

import android.content.Context;

import com.garmebex.in.entities.UpcomingJourney;
import com.garmebex.in.mobile.MainApplication;

/**
 * For creating a log
 */

public class Logger {

    /**
     * @hint log message for a particular PNR
     * Using this log method does not need any change in the code except call it wherever you want to insert log
     * @param context needed for db adapter & also for getting upcoming journey via MainApplication(application class)
     * @param tag made by taking reference of file name-like feedback, schedule_journey etc.
     * @param message whether you want to display!
     * @return boolean depending on success or failure
     */
    public static boolean LogMessage(Context context, String tag, String message){

        // getting upcoming journey from the application
        MainApplication application = (MainApplication) context.getApplicationContext();
        // The application context must be a MainApplication, or the cast throws
        // ClassCastException.
        UpcomingJourney upcomingJourney = application.getUpcomingJourney();
        // With no upcoming journey the log is stored against an empty PNR.
        String pnr = upcomingJourney!=null?upcomingJourney.getPNR():"";

        // getting dbadapter object and call the insert log function to initiate insertion in database .. done
        DBAdapter dbAdapter = new DBAdapter(context);
        // Returns whatever insertLog reports, which is the success or failure of the database
        // insert.
        return dbAdapter.insertLog(pnr, tag, message);
    }

    /**
     * @hint log message for a particular PNR
     * Using this log method does not need any change in the code except call it wherever you want to insert log
     * @param context needed for db adapter & also for getting upcoming journey via MainApplication(application class)
     * @param pnr taking a parameter as pnr, call this method if you have to insert log for some other PNR to be shown in dashboard!
     * @param tag made by taking reference of file name-like feedback, schedule_journey etc.
     * @param message whether you want to display!
     * @return boolean depending on success or failure
     */
    public static boolean LogMessage(Context context, String pnr, String tag, String message){


        // getting dbadapter object and call the insert log function to initiate insertion in database .. done
        DBAdapter dbAdapter = new DBAdapter(context);
        // The PNR is passed through unchanged, so the log can belong to a journey other than the
        // upcoming one.
        return dbAdapter.insertLog(pnr, tag, message);
    }
}
