/*
 * Numeric codes that ResponseCallback.onFailure passes to onError for transport and parsing
 * failures; codes from the server's reply envelope reach onError separately.
 */
package app.network.api;

public class ErrorCode {
     public static final int ERROR_NETWORK_CONNECT = 90;   //连接错误
     public static final int ERROR_TIMEOUT = 91;   //连接超时
     public static final int ERROR_UNAVAILABLE = 92;   //无法访问
     public static final int ERROR_PARSE = 93;   //解析错误
     public static final int ERROR_NETWORK_UNKNOWN = 94;//其他
     public static final int ERROR_SERVER = 95;
}
