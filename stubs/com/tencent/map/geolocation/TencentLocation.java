/*
 * Stand-in for the unserved Tencent location SDK (com.tencent.map.geolocation.TencentLocation):
 * a location fix.
 */
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;
    int ERROR_UNKNOWN = 404;

    double getLatitude();

    double getLongitude();
}
