package app.network;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class ApiFactory {
    /**
     * One client shared by every service: keeps up to 5 idle connections for 5 minutes and fails
     * connects after 5 seconds, reads and writes after 8.
     */
    public static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectionPool(new ConnectionPool(5, 5, TimeUnit.MINUTES))
            .retryOnConnectionFailure(true)
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(8, TimeUnit.SECONDS)
            .writeTimeout(8, TimeUnit.SECONDS)
            .build();

    /**
     * Builds a new Retrofit per call but reuses httpClient, so all services share one connection
     * pool. Retrofit rejects a base URL without a trailing slash.
     */
    public static Object createService(Class serviceClass) {
        return new Retrofit.Builder()
                .baseUrl("https://localhost/")
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(serviceClass);
    }
}
