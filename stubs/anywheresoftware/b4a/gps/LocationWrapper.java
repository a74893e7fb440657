// Stand-in for the B4A runtime library (anywheresoftware.b4a.gps): a location, wrapping android.location.Location.
package anywheresoftware.b4a.gps;

import android.location.Location;

import anywheresoftware.b4a.AbsObjectWrapper;

public class LocationWrapper extends AbsObjectWrapper<Location> {
    /** An empty location (no provider), to be filled with setLatitude/setLongitude. */
    public void Initialize() {
        setObject(new Location(""));
    }

    public double getLatitude() {
        return getObject().getLatitude();
    }

    public void setLatitude(double v) {
        getObject().setLatitude(v);
    }

    public double getLongitude() {
        return getObject().getLongitude();
    }

    public void setLongitude(double v) {
        getObject().setLongitude(v);
    }

    public boolean getAccuracyValid() {
        return getObject().hasAccuracy();
    }

    public float getAccuracy() {
        return getObject().getAccuracy();
    }

    /** Distance in meters. */
    public float DistanceTo(Location other) {
        return getObject().distanceTo(other);
    }
}
