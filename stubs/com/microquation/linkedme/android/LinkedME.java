/*
 * Stand-in for the unserved LinkedME deep-link SDK (com.microquation.linkedme.android.LinkedME):
 * no link service; it records the settings the app makes so a test can read them.
 */
package com.microquation.linkedme.android;

public class LinkedME {

    private static LinkedME instance;

    private boolean immediate;
    private boolean privacyStatus;

    private LinkedME() {
    }

    public static synchronized LinkedME getInstance() {
        if (instance == null) {
            instance = new LinkedME();
        }
        return instance;
    }

    public synchronized void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    public synchronized void setPrivacyStatus(boolean agreed) {
        this.privacyStatus = agreed;
    }

    // ---- read by tests ----

    public synchronized boolean isImmediate() {
        return immediate;
    }

    public synchronized boolean getPrivacyStatus() {
        return privacyStatus;
    }
}
