// Stand-in for the B4A runtime library (anywheresoftware.b4a.gps): the GPS provider of LocationManager;
// each fix raises <event name>_locationchanged(LocationWrapper).
package anywheresoftware.b4a.gps;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import anywheresoftware.b4a.BA;

public class GPS {
    private String eventName;
    private LocationListener listener;

    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
    }

    private static LocationManager manager() {
        return (LocationManager) BA.applicationContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean getGPSEnabled() {
        return manager().isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** Opens the system's location settings (StartActivity). */
    public Intent getLocationSettingsIntent() {
        return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }

    /** Requests GPS fixes at most every minTime ms and minDistance meters, delivered on the main looper. */
    public void Start(final BA ba, long minTime, float minDistance) {
        Stop();
        listener = new LocationListener() {
            public void onLocationChanged(Location location) {
                LocationWrapper w = new LocationWrapper();
                w.setObject(location);
                ba.raiseEvent(GPS.this, eventName + "_locationchanged", w);
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            // This body is empty, as is onProviderDisabled, so turning the GPS provider on or off
            // raises no event. B4A's GPS library raises <event name>_userenabled(Enabled) in that
            // case.
            public void onProviderEnabled(String provider) {
            }

            public void onProviderDisabled(String provider) {
            }
        };
        manager().requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, listener,
                Looper.getMainLooper());
    }

    public void Stop() {
        if (listener != null)
            manager().removeUpdates(listener);
        listener = null;
    }
}
