/*
 * Stand-in for the unserved Tencent location SDK
 * (com.tencent.map.geolocation.TencentLocationManager): there is no positioning. The device's
 * location is the Java system property "stub.location" = "latitude,longitude" (decimal degrees,
 * e.g. "31.2304,121.4737"). requestSingleFreshLocation reports it, on the given Looper, with
 * error ERROR_OK; when the property is unset or unreadable it reports the SDK's error path: a null
 * location, error ERROR_UNKNOWN and the reason.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TencentLocationManager {

    public static final String LOCATION_PROPERTY = "stub.location";

    private static TencentLocationManager instance;

    private TencentLocationManager() {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    /**
     * Returns 0: the request was accepted; the answer comes through the listener.
     */
    public int requestSingleFreshLocation(TencentLocationRequest request,
                                          final TencentLocationListener listener, Looper looper) {
        final String setting = System.getProperty(LOCATION_PROPERTY);
        Looper target = looper != null ? looper : Looper.getMainLooper();
        new Handler(target).post(() -> {
            Fix fix = Fix.parse(setting);
            if (fix != null) {
                listener.onLocationChanged(fix, TencentLocation.ERROR_OK, "OK");
            } else {
                listener.onLocationChanged(null, TencentLocation.ERROR_UNKNOWN,
                        setting == null ? "no location available" : "unreadable location: " + setting);
            }
        });
        return 0;
    }

    private static class Fix implements TencentLocation {
        private final double latitude;
        private final double longitude;

        private Fix(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        static Fix parse(String setting) {
            if (setting == null) {
                return null;
            }
            String[] parts = setting.split(",");
            if (parts.length != 2) {
                return null;
            }
            try {
                return new Fix(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }
    }
}
