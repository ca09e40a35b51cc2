package app.network.api;

import app.util.CommonUtils;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import com.melvenia.guokuai.bean.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {
    /**
     * A new client and Retrofit are built on every call, and HostConfig.baseUrl is read at that
     * moment. A service created before HostConfig.setHost keeps the old host.
     */
    public static <T> T createService(Class<T> service) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.e(HttpLoggingInterceptor.Level.BODY);

        // Values are in seconds. Proxy.NO_PROXY makes every request ignore any system proxy
        // setting.
        OkHttpClient.Builder client = new OkHttpClient.Builder().k(30, TimeUnit.SECONDS)
                .j0(30, TimeUnit.SECONDS)
                .l0(true)
                .proxy(Proxy.NO_PROXY);

        T retrofit = new Retrofit.Builder()
                .baseUrl(HostConfig.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .h(client.f())
                .e()
                .g(service);

        return retrofit;
    }

    /**
     * The timeout is in seconds and replaces both 30-second values used in createService.
     */
    public static <T> T createServiceWithTimeout(Class<T> service, int timeout) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.e(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder client = new OkHttpClient.Builder().k(timeout, TimeUnit.SECONDS)
                .j0(timeout, TimeUnit.SECONDS)
                .l0(true)
                .proxy(Proxy.NO_PROXY);

        T retrofit = new Retrofit.Builder()
                .baseUrl(HostConfig.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .h(client.f())
                .e()
                .g(service);

        return retrofit;
    }

    public static <T> T createServiceWithHeaders(Class<T> service) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.e(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.c(new HeaderInterceptor());
        builder.k(30, TimeUnit.SECONDS).j0(30, TimeUnit.SECONDS).l0(true).proxy(Proxy.NO_PROXY);
        // This client targets backupUrl rather than baseUrl, and every request passes through
        // HeaderInterceptor.
        T retrofit = new Retrofit.Builder().baseUrl(HostConfig.backupUrl).addConverterFactory(GsonConverterFactory.create()).h(builder.f()).e().g(service);
        return retrofit;
    }

    /**
     * Adds the token, content type and sign headers to every request.
     */
    public static class HeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {

            // The sign value is built inside intercept, so each request gets a fresh
            // buildTimestampToken result rather than one fixed when the client was built.
            Request request = chain.S()
                    .n()
                    .a("token", "0")
                    .a("Content-Type", "application/json")
                    .a("sign", CommonUtils.buildTimestampToken())
                    .b();


            return chain.proceed(request);
        }
    }
}
