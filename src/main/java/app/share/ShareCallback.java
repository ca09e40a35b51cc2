/*
 * Receives the final result of a share, named by the Platform that ShareHandler's listener
 * converts back from the SDK media.
 */
package app.share;

public interface ShareCallback {
    void onSuccess(Platform platform);

    void onError(Platform platform, Throwable t);

    void onCancel(Platform platform);
}
