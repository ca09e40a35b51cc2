/*
 * Stand-in for the unserved LinkedME deep-link SDK
 * (com.microquation.linkedme.android.util.LinkProperties): the properties of a link to create.
 */
package com.microquation.linkedme.android.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Only the H5 url and control parameters are read back; generateShortUrl turns those parameters,
 * in insertion order, into path segments.
 */
public class LinkProperties {

    private String channel;
    private String feature;
    private String stage;
    private String h5Url;
    private final List<String> tags = new ArrayList<>();
    private final Map<String, String> controlParameters = new LinkedHashMap<>();

    public LinkProperties() {
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void addTag(String tag) {
        tags.add(tag);
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void addControlParameter(String key, String value) {
        controlParameters.put(key, value);
    }

    public Map<String, String> getControlParams() {
        return controlParameters;
    }
}
