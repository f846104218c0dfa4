/*
 * Lazily builds one shared Retrofit, so every service comes from one OkHttp client. That client
 * sets connect, read and write timeouts of 15 seconds each. Replies are converted with Gson, and
 * RxJava2 call adapters let interface methods return Observables. The token is read again on every
 * request, so login and logout change the header without rebuilding the client.
 */
package com.meltetec.kerme.network;

import android.text.TextUtils;

import com.meltetec.kerme.R;
import com.meltetec.kerme.application.BaseApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the API at R.string.api_base_url. The logged-in token goes in the "token"
 * header of every request; it is a header because the query parameters are covered by sig2.
 */
public class RetrofitServiceManager {
    private static final int TIME_OUT = 15;
    private static final String HEADER_TOKEN = "token";

    private static RetrofitServiceManager mInstance;

    private Retrofit mRetrofit;

    private RetrofitServiceManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // With a null or empty token the request goes out unchanged, with no token
                        // header.
                        String token = BaseApplication.getInstance().getToken();
                        if (!TextUtils.isEmpty(token)) {
                            request = request.newBuilder().header(HEADER_TOKEN, token).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        // Retrofit rejects a base URL whose path does not end in "/". The string is read only
        // once, when getInstance first runs.
        mRetrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(BaseApplication.getInstance().getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Synchronized so two threads calling it first at the same moment cannot build two clients.
     */
    public static synchronized RetrofitServiceManager getInstance() {
        if (mInstance == null) {
            mInstance = new RetrofitServiceManager();
        }
        return mInstance;
    }

    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }
}
