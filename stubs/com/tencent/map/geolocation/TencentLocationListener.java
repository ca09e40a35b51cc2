/*
 * Stand-in for the unserved Tencent location SDK
 * (com.tencent.map.geolocation.TencentLocationListener): receives a fix (error ERROR_OK) or, on
 * failure, a null location with a non-zero error code and its reason.
 */
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
