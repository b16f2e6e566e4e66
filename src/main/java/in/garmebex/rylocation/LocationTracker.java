package in.garmebex.rylocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;

import in.garmebex.rylocation.BusinessLayer.BusinessEntity.RYLocation;
import in.garmebex.rylocation.BusinessLayer.events.LocationEvent;

/**
 * Follows the device's location and posts each fix as a LocationEvent on the default EventBus.
 */
public class LocationTracker implements LocationListener {

    private static LocationTracker instance;

    private LocationManager locationManager;

    public static synchronized LocationTracker getInstance() {
        if (instance == null) {
            instance = new LocationTracker();
        }
        return instance;
    }

    /**
     * Starts (or keeps) the updates of every enabled provider, when the user granted a location
     * permission. requestType is the EnumUtils.RequestType ordinal of the caller's need; all types
     * get every fix as it comes.
     */
    public synchronized void requestLocationUpdates(Context context, int requestType) {
        if (locationManager != null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        boolean requested = false;
        for (String provider : manager.getProviders(true)) {
            manager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
            requested = true;
        }
        if (requested) {
            locationManager = manager;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        EventBus.getDefault().post(new LocationEvent(new RYLocation(location)));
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
}
