/*
 * Static helpers that store PNRs, passengers, trips and trip facilities through DBAdapter. Each
 * call opens a DBAdapter on the application context. Statements are built with String.format, each
 * value wrapped in double quotes with any double quotes inside it doubled. PNR, trip and facility
 * saves first ask DBAdapter whether the record exists and skip it if so; passenger rows are
 * inserted unchecked. saveTripFacilityIntoDB turns each listed facility into its
 * CommonKeyUtility.TripFacility ordinal for saveTripFacility.
 */
package com.garmebex.in.common;

import android.content.Context;

import com.garmebex.in.entities.TripEntity;

public class CommonTripsUtility {

    // Doubles embedded double quotes so a value cannot end its SQL string literal early
    private static String escapeQuotes(String value) {
        // For example, O"Brien becomes O""Brien, which then sits inside the surrounding double
        // quotes.
        return value == null ? null : value.replace("\"", "\"\"");
    }

    public static void savePassengerDetailIntoDB(Context appContext, String PNR, String serialNo, String bookingStatus, String seatNo, String conf_prob, int uid, String name, String age, String gender, String phoneNumber) {
        DBAdapter db = new DBAdapter(appContext.getApplicationContext());
        // The int uid is quoted like the text fields, so 7 is written as "7".
        String insertQuery = String.format("INSERT INTO PNR_Passanger_Details(PNRNo,Serial_No,Booking_Status,Seat_Number,conf_prb,uid,name,age,gender,phone_number) VALUES(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s)", "\"" + escapeQuotes(PNR) + "\"", "\"" + escapeQuotes(serialNo) + "\"", "\"" + escapeQuotes(bookingStatus) + "\"", "\"" + escapeQuotes(seatNo) + "\"", "\"" + escapeQuotes(conf_prob) + "\"", "\"" + uid + "\"", "\"" + escapeQuotes(name) + "\"", "\"" + escapeQuotes(age) + "\"", "\"" + escapeQuotes(gender) + "\"", "\"" + escapeQuotes(phoneNumber) + "\"");
        db.insertRecentSearch(insertQuery);
        DeBug.showLog("insert Query passangers------------------>", insertQuery);
    }

    public static void savePnrIntoDB(Context appContext, String PNR, String trainNo, String trainName, String date, String source, String dest, String railClass) {
        DeBug.showLog("savepnrintoDB", PNR);
        DBAdapter db = new DBAdapter(appContext.getApplicationContext());
        if (!db.checkPNR(PNR)) {
            String insertQuery = String.format("INSERT INTO PNRs(PNRNo,TrainNo,TrainName,Date,Boarding_From_STN,Boarding_To_STN,Journey_class) VALUES(%s,%s,%s,%s,%s,%s,%s)", "\"" + escapeQuotes(PNR) + "\"", "\"" + escapeQuotes(trainNo) + "\"", "\"" + escapeQuotes(trainName) + "\"", "\"" + escapeQuotes(date) + "\"", "\"" + escapeQuotes(source) + "\"", "\"" + escapeQuotes(dest) + "\"", "\"" + escapeQuotes(railClass) + "\"");
            db.insertPNRs(insertQuery);
        }
    }

    /**
     * Facilities that match none of the three cases are skipped, because the switch has no
     * default.
     */
    public static void saveTripFacilityIntoDB(TripEntity tripEntity, Context context) {
        for (int i = 0; i < tripEntity.getTripFacilities().size(); i++) {
            switch (tripEntity.getTripFacilities().get(i)) {
                case TAXI:
                    saveTripFacility(tripEntity.getJourneyId(), CommonKeyUtility.TripFacility.TAXI.ordinal(), context);
                    break;
                case TAXI_AT_SOURCE:
                    saveTripFacility(tripEntity.getJourneyId(), CommonKeyUtility.TripFacility.TAXI_AT_SOURCE.ordinal(), context);
                    break;
                case TAXI_AT_DESTINATION:
                    saveTripFacility(tripEntity.getJourneyId(), CommonKeyUtility.TripFacility.TAXI_AT_DESTINATION.ordinal(), context);
                    break;
            }
        }
    }

    public static void saveTripFacility(String journeyId, int facilityType, Context appContext) {
        DBAdapter db = new DBAdapter(appContext.getApplicationContext());
        // The check on journey and type means repeated calls store one row per pair.
        if (!db.checkTripFacility(journeyId, facilityType)) {
            String insertQuery = String.format("INSERT INTO TRIP_FACILITY(JourneyId,FACILITY_TYPE) VALUES(%s,%s)", "\"" + escapeQuotes(journeyId) + "\"", "\"" + facilityType + "\"");
            DeBug.showLog("insert Query passangers------------------>", insertQuery);
            db.runDBQuery(insertQuery);
            DeBug.showLog("trip type saved with", journeyId + " and Type=" + facilityType);
        } else {
            DeBug.showLog("trip type already saved ", journeyId + " and Type=" + facilityType);
        }

    }


    /**
     * Returns false when the journey already exists; otherwise returns the result of
     * insertUpcomimgTrips.
     */
    public static boolean saveTripIntoDB(TripEntity tripEntity, Context appContext) {
        DBAdapter db = new DBAdapter(appContext.getApplicationContext());
        if (!db.checkJourneyTrip(tripEntity.getJourneyId())) {
            return db.insertUpcomimgTrips(tripEntity);
        } else {
            return false;
        }

    }

    public static int getTripCount(Context appContext) {
        DBAdapter db = new DBAdapter(appContext.getApplicationContext());
        return db.getTripsCount();
    }
}
