// Stand-in for Play services' availability check: a device on which the services are available.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS on any device, where the real check reports missing or outdated services.
        return ConnectionResult.SUCCESS;
    }
}
