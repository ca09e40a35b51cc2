/*
 * Stand-in for the unserved LinkedME deep-link SDK (com.microquation.linkedme.android.LinkedME):
 * no link service; it records the privacy status the app sets so a test can read it, and accepts
 * setImmediate without effect.
 */
package com.microquation.linkedme.android;

public class LinkedME {

    private static LinkedME instance;

    private boolean privacyStatus;

    private LinkedME() {
    }

    public static synchronized LinkedME getInstance() {
        if (instance == null) {
            instance = new LinkedME();
        }
        return instance;
    }

    public void setImmediate(boolean immediate) {
    }

    public synchronized void setPrivacyStatus(boolean agreed) {
        this.privacyStatus = agreed;
    }

    // ---- read by tests ----

    public synchronized boolean getPrivacyStatus() {
        return privacyStatus;
    }
}
