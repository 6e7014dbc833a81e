package com.nortetor.x30.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit services for the camera at gcs.camera.host, port gcs.camera.http.port.
 */
public class ServiceGenerator {

    public static <S> S createService(Class<S> serviceClass, String user, String password) {
        final String credentials = Credentials.basic(user, password);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        HttpUrl url = request.url();
                        // The camera splits the query itself, so the '&' and '=' inside an action
                        // go out as they are.
                        if (url.query() != null) {
                            url = url.newBuilder().encodedQuery(url.query()).build();
                        }
                        return chain.proceed(request.newBuilder()
                                .url(url)
                                .header("Authorization", credentials)
                                .build());
                    }
                })
                .build();
        String baseUrl = "http://" + System.getProperty("gcs.camera.host", "192.168.42.108")
                + ":" + System.getProperty("gcs.camera.http.port", "80") + "/";
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }
}
