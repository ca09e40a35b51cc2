/*
 * Lets a caller receive a failure as a numeric code plus message.
 */
package app.network.api;

public interface FailureCallback {
     void requestFailureWithCode(int code, String msg);
}
