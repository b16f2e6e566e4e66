package com.garmebex.in.mobile;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.garmebex.in.broadcastreceiver.OTPReceiver;
import com.garmebex.in.common.AppState;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.GpsCompleteListener;
import com.garmebex.in.common.MyFileWriter;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.entities.CanReferEntity;
import com.garmebex.in.entities.UpcomingJourney;
import com.garmebex.in.retrofitentities.ServerUrls;
import com.garmebex.in.retrofitentities.VendorContacts;

import in.garmebex.rylocation.preferences.LocationPreferences;

/**
 * The application. It holds what the screens share while the app runs: the latest location, the
 * user's email, the last raw responses kept for reuse (time table, local trains, home page) and a
 * few flags. The base URLs of the servers come from the system property {@link #BACKEND_PROPERTY}
 * when it is set; ServerConfig falls back to its own defaults when {@link #getServerUrls()} returns null.
 */
public class MainApplication extends Application implements LocationListener {

    /**
     * System property holding one base URL (for example http://127.0.0.1:8080/) that every server
     * address points at.
     */
    public static final String BACKEND_PROPERTY = "garmebex.backend";

    private static ServerUrls serverUrls;

    private Tracker tracker;
    private Location location;
    private GpsCompleteListener gpsCompleteListener;
    private OTPReceiver.OTPListener otpListener;
    private String statusMessage;
    private String whereAmIErrorMessage = "";
    private boolean whereAmIActive;
    private boolean forceUpdateRequired;
    private boolean ordersListingBlocked;
    private CanReferEntity canReferEntity;
    private long canReferTimestamp;
    private UpcomingJourney upcomingJourney;
    private VendorContacts vendorContacts;
    private String userEmail;
    private String timeTableJson;
    private String timeTableArrayJson;
    private String timeTableScheduleResponse;
    private String localTrainListResponse;
    private String cachedHomeResponse;

    @Override
    public void onCreate() {
        super.onCreate();
        AppState.context = this;
        MyFileWriter.initialize(this);
        // A fresh install gets its database here, before any screen reads it.
        new DBAdapter(this).createDatabase();

        // The onboarding screen is shown while this flag is true and no user id is stored.
        LocationPreferences preferences = new LocationPreferences(this);
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("launched_before", false)) {
            preferences.putBoolean("first_launch", true);
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("launched_before", true).apply();
        }
        startLocationUpdates();
    }

    /**
     * The server addresses to use instead of ServerConfig's defaults, or null when
     * {@link #BACKEND_PROPERTY} is not set.
     */
    public static synchronized ServerUrls getServerUrls() {
        String base = System.getProperty(BACKEND_PROPERTY);
        if (base == null || base.isEmpty()) {
            return serverUrls = null;
        }
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        if (serverUrls == null || !base.equals(serverUrls.getApi())) {
            ServerUrls urls = new ServerUrls();
            urls.setPnr(base);
            urls.setSeatAvailibility(base);
            urls.setPayments(base);
            urls.setSearch(base);
            urls.setMdata(base);
            urls.setEnquiry(base);
            urls.setApi(base);
            urls.setLocation(base);
            urls.setTest(base);
            urls.setIrctc(base);
            urls.setMerchandise(base);
            urls.setTrainTicketApi(base);
            urls.setTrainTicketWeb(base);
            urls.setLiveTrainStatus(base);
            urls.setPnrHtml(base);
            urls.setSeatAvailibilityHtml(base);
            serverUrls = urls;
        }
        return serverUrls;
    }

    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId));
        }
        return tracker;
    }

    /**
     * Location updates come from every enabled provider, and only when the user has granted a
     * location permission.
     */
    private void startLocationUpdates() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            for (String provider : manager.getProviders(true)) {
                manager.requestLocationUpdates(provider, 60000, 50, this, Looper.getMainLooper());
            }
            location = getLastKnownLocation();
        } catch (SecurityException e) {
            location = null;
        }
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        location = newLocation;
        GpsCompleteListener listener = gpsCompleteListener;
        if (listener != null) {
            gpsCompleteListener = null;
            listener.onGpsComplete(newLocation);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    public Location getLocation() {
        return location;
    }

    public Location getLastLocation() {
        return location;
    }

    public Location getCurrentLocation() {
        return location;
    }

    /**
     * The location last received, or else the freshest fix any provider still holds.
     */
    public Location getLastKnownLocation() {
        if (location != null) {
            return location;
        }
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location best = null;
        if (manager != null) {
            try {
                for (String provider : manager.getProviders(true)) {
                    Location last = manager.getLastKnownLocation(provider);
                    if (last != null && (best == null || last.getTime() > best.getTime())) {
                        best = last;
                    }
                }
            } catch (SecurityException e) {
                return null;
            }
        }
        return best;
    }

    public Location getDeviceLocation() {
        return getLastKnownLocation();
    }

    /**
     * The listener is told of the next location that arrives.
     */
    public void setGpsCompleteListener(GpsCompleteListener gpsCompleteListener) {
        this.gpsCompleteListener = gpsCompleteListener;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getWhereAmIErrorMessage() {
        return whereAmIErrorMessage;
    }

    public void setWhereAmIErrorMessage(String whereAmIErrorMessage) {
        this.whereAmIErrorMessage = whereAmIErrorMessage;
    }

    public boolean isWhereAmIActive() {
        return whereAmIActive;
    }

    public void setWhereAmIActive(boolean whereAmIActive) {
        this.whereAmIActive = whereAmIActive;
    }

    public boolean isForceUpdateRequired() {
        return forceUpdateRequired;
    }

    public void setForceUpdateRequired(boolean forceUpdateRequired) {
        this.forceUpdateRequired = forceUpdateRequired;
    }

    public boolean isOrdersListingBlocked() {
        return ordersListingBlocked;
    }

    public void setCanReferEntity(CanReferEntity canReferEntity) {
        this.canReferEntity = canReferEntity;
    }

    public void setCanReferTimestamp(long canReferTimestamp) {
        this.canReferTimestamp = canReferTimestamp;
    }

    public UpcomingJourney getUpcomingJourney() {
        return upcomingJourney;
    }

    public VendorContacts getVendorContacts() {
        return vendorContacts;
    }

    public OTPReceiver.OTPListener getOtpListener() {
        return otpListener;
    }

    public void setOtpListener(OTPReceiver.OTPListener otpListener) {
        this.otpListener = otpListener;
    }

    /**
     * The email set during this run, else the one stored at onboarding ("userEmail").
     */
    public String getUserEmail() {
        if (userEmail == null || userEmail.isEmpty()) {
            String stored = new LocationPreferences(this).getString("userEmail");
            if (stored != null && !stored.isEmpty()) {
                userEmail = stored;
            }
        }
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    /**
     * The name of the picked account, which is its email address.
     */
    public void setAccountName(String accountName) {
        setUserEmail(accountName);
    }

    public String getDefaultEmail() {
        String email = getUserEmail();
        return email == null ? "" : email;
    }

    public String getUserName() {
        return SharedPreferenceManager.getUserName(this);
    }

    public String getUserCity() {
        return getPreferences().getString("user_city", "");
    }

    /**
     * The verified phone number ("PhoneNumber"), empty until one is saved.
     */
    public String getMobileNumber() {
        return getPreferences().getString("PhoneNumber", "");
    }

    public String getAuthenticationToken() {
        return SharedPreferenceManager.getSharedprefrenceAppToken(this);
    }

    public boolean isTrainDataSaved() {
        return getPreferences().getBoolean("isTrainDataSaved", false);
    }

    public void setTrainDataSaved(boolean saved) {
        getPreferences().edit().putBoolean("isTrainDataSaved", saved).apply();
    }

    public boolean isCityStationDataSaved() {
        return getPreferences().getBoolean("isCityStationDataSaved", false);
    }

    public void setCityStationDataSaved(boolean saved) {
        getPreferences().edit().putBoolean("isCityStationDataSaved", saved).apply();
    }

    public String getTimeTableJson() {
        return timeTableJson;
    }

    public void setTimeTableJson(String timeTableJson) {
        this.timeTableJson = timeTableJson;
    }

    public void setTimeTableArrayJson(String timeTableArrayJson) {
        this.timeTableArrayJson = timeTableArrayJson;
    }

    /** The raw answer of the last time-table request (NetAsyncTask keeps it), for saving offline. */
    public String getTimeTableScheduleResponse() {
        return timeTableScheduleResponse;
    }

    public void setTimeTableScheduleResponse(String timeTableScheduleResponse) {
        this.timeTableScheduleResponse = timeTableScheduleResponse;
    }

    /** The raw answer of the last local-train list request (NetAsyncTask keeps it), for saving offline. */
    public String getLocalTrainListResponse() {
        return localTrainListResponse;
    }

    public void setLocalTrainListResponse(String localTrainListResponse) {
        this.localTrainListResponse = localTrainListResponse;
    }

    /**
     * The home page JSON of this run, else the one JSONParser last cached ("HomeFactory").
     */
    public String getCachedHomeResponse() {
        if (cachedHomeResponse == null) {
            return getPreferences().getString("HomeFactory", "");
        }
        return cachedHomeResponse;
    }

    public void setCachedHomeResponse(String cachedHomeResponse) {
        this.cachedHomeResponse = cachedHomeResponse;
    }

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }
}
