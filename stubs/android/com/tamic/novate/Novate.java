// Stand-in for Novate (com.tamic.novate:novate 1.5.x), not served by Maven Central: the Builder and the four request methods the app calls, sent through Retrofit 2 + OkHttp 3 + RxJava 1.
package com.tamic.novate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public final class Novate {

    /** Results are delivered on the main thread, as Novate does with AndroidSchedulers.mainThread(). */
    private static final Scheduler MAIN = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    });

    interface BaseApiService {
        @FormUrlEncoded
        @POST
        Observable<ResponseBody> executePost(@Url String url, @FieldMap Map<String, Object> maps);

        @GET
        Observable<ResponseBody> executeGet(@Url String url, @QueryMap Map<String, Object> maps);

        @FormUrlEncoded
        @POST
        Observable<ResponseBody> postForm(@Url String url, @FieldMap Map<String, Object> fields);

        @POST
        Observable<ResponseBody> postRequestBody(@Url String url, @Body RequestBody body);
    }

    private final BaseApiService apiManager;

    private Novate(BaseApiService apiManager) {
        this.apiManager = apiManager;
    }

    /** Form-encoded POST of maps to url (relative to the base URL). */
    public void post(String url, Map<String, Object> maps, BaseSubscriber<ResponseBody> subscriber) {
        run(apiManager.executePost(url, maps), subscriber);
    }

    /** GET with maps as the query string. */
    public void get(String url, Map<String, Object> maps, BaseSubscriber<ResponseBody> subscriber) {
        run(apiManager.executeGet(url, maps), subscriber);
    }

    /** Form-encoded POST of fields. */
    public void form(String url, Map<String, Object> fields, Subscriber<ResponseBody> subscriber) {
        run(apiManager.postForm(url, fields), subscriber);
    }

    /** POST of a ready request body (multipart upload). */
    public void uploadFlie(String url, RequestBody requestBody, Subscriber<ResponseBody> subscriber) {
        run(apiManager.postRequestBody(url, requestBody), subscriber);
    }

    private static void run(Observable<ResponseBody> observable, Subscriber<ResponseBody> subscriber) {
        observable.subscribeOn(Schedulers.io()).observeOn(MAIN).subscribe(subscriber);
    }

    public static final class Builder {
        private final OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder();
        private String baseUrl;

        public Builder(Context context) {
        }

        /** Connect timeout in seconds. */
        public Builder connectTimeout(int timeout) {
            okhttpBuilder.connectTimeout(timeout, TimeUnit.SECONDS);
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /** Sent as request headers on every call. */
        public <T> Builder addHeader(final Map<String, T> headers) {
            okhttpBuilder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request.Builder builder = chain.request().newBuilder();
                    for (Map.Entry<String, T> e : headers.entrySet()) {
                        builder.addHeader(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
                    }
                    return chain.proceed(builder.build());
                }
            });
            return this;
        }

        /** Sent as query parameters on every call (Novate 1.5.4.3 and later). */
        public <T> Builder addParameters(final Map<String, T> parameters) {
            okhttpBuilder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    HttpUrl.Builder url = request.url().newBuilder();
                    for (Map.Entry<String, T> e : parameters.entrySet()) {
                        url.addQueryParameter(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
                    }
                    return chain.proceed(request.newBuilder().url(url.build()).build());
                }
            });
            return this;
        }

        /** The stand-in keeps no response cache. */
        public Builder addCache(boolean isCache) {
            return this;
        }

        /** The stand-in writes no request log. */
        public Builder addLog(boolean isLog) {
            return this;
        }

        public Builder addSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
            okhttpBuilder.sslSocketFactory(sslSocketFactory, defaultTrustManager());
            return this;
        }

        public Builder addHostnameVerifier(HostnameVerifier hostnameVerifier) {
            okhttpBuilder.hostnameVerifier(hostnameVerifier);
            return this;
        }

        public Novate build() {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okhttpBuilder.build())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            return new Novate(retrofit.create(BaseApiService.class));
        }

        /** The platform's default trust manager, the one a factory from SSLContext.init(null, null, ..) uses. */
        private static X509TrustManager defaultTrustManager() {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
                throw new IllegalStateException("no X509TrustManager");
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
