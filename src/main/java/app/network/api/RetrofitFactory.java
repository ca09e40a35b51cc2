/*
 * Builds Retrofit proxies for a service interface. Each call creates a new OkHttpClient with no
 * proxy, retry on connection failure and Gson conversion. createService and
 * createServiceWithTimeout target HostConfig.baseUrl as read at that moment.
 * createServiceWithHeaders targets HostConfig.backupUrl and adds fixed headers to every request
 * through HeaderInterceptor.
 */
package app.network.api;

import app.util.CommonUtils;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {
    public static <T> T createService(Class<T> service) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Both timeouts are 30 seconds. When one expires, ResponseCallback.onFailure receives a
        // SocketTimeoutException and reports code 91.
        OkHttpClient.Builder client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .proxy(Proxy.NO_PROXY);

        return new Retrofit.Builder()
                .baseUrl(HostConfig.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client.build())
                .build()
                .create(service);
    }

    /**
     * timeout is in seconds and applies to both connecting and reading; for example, 60 allows
     * each phase up to a minute, against 30 in createService.
     */
    public static <T> T createServiceWithTimeout(Class<T> service, int timeout) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder client = new OkHttpClient.Builder().connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .proxy(Proxy.NO_PROXY);

        return new Retrofit.Builder()
                .baseUrl(HostConfig.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client.build())
                .build()
                .create(service);
    }

    /**
     * Services built here send the token, content-type and sign headers without the caller
     * supplying them, and talk to backupUrl rather than baseUrl.
     */
    public static <T> T createServiceWithHeaders(Class<T> service) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new HeaderInterceptor());
        builder.connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).retryOnConnectionFailure(true).proxy(Proxy.NO_PROXY);
        return new Retrofit.Builder().baseUrl(HostConfig.backupUrl).addConverterFactory(GsonConverterFactory.create()).client(builder.build()).build().create(service);
    }

    /**
     * Adds the token, content type and sign headers to every request.
     */
    public static class HeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {

            // addHeader appends rather than replaces, so a call that also passes its own token or
            // content-type header sends both values. The sign value is computed again for each
            // request.
            Request request = chain.request()
                    .newBuilder()
                    .addHeader("token", "0")
                    .addHeader("Content-Type", "application/json")
                    .addHeader("sign", CommonUtils.buildTimestampToken())
                    .build();


            return chain.proceed(request);
        }
    }
}
