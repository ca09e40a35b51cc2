/*
 * Stand-in for the unserved Tencent location SDK
 * (com.tencent.map.geolocation.TencentLocationRequest): the request options; they are only held,
 * the stand-in's answer doesn't depend on them.
 */
package com.tencent.map.geolocation;

/**
 * Each setter stores one option and returns this request, so calls can be chained; no getter is
 * provided here, so nothing reads the stored options back.
 */
public class TencentLocationRequest {

    private int requestLevel;
    private boolean allowCache;
    private boolean allowGPS;
    private int locMode;
    private boolean indoorLocationMode;

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }

    public TencentLocationRequest setAllowCache(boolean allowCache) {
        this.allowCache = allowCache;
        return this;
    }

    public TencentLocationRequest setAllowGPS(boolean allowGPS) {
        this.allowGPS = allowGPS;
        return this;
    }

    public TencentLocationRequest setLocMode(int locMode) {
        this.locMode = locMode;
        return this;
    }

    public TencentLocationRequest setIndoorLocationMode(boolean indoorLocationMode) {
        this.indoorLocationMode = indoorLocationMode;
        return this;
    }
}
