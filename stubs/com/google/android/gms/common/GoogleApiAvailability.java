// Stand-in for Google Play services (com.google.android.gms.common.GoogleApiAvailability, of play-services-base):
// only the members that functions._checkforgoogleplayservices calls, answering that the
// services are missing on this host.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;

public class GoogleApiAvailability {
    /** The ConnectionResult code for "services not installed" (0 would be success). */
    public static final int SERVICE_MISSING = 1;
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return SERVICE_MISSING;
    }

    /** Nothing can be installed here. */
    public void makeGooglePlayServicesAvailable(Activity activity) {
        // The Play services method returns a Task and prompts the user to install instead.
        throw new UnsupportedOperationException("Google Play services are not available on this host");
    }
}
