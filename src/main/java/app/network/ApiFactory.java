/*
 * Creates Retrofit service proxies that share one OkHttpClient, Gson conversion and RxJava3 call
 * adapters, and runs the resulting Single requests. subscribe keeps each in-flight request's
 * Disposable in a shared set until it succeeds or fails. Any exception thrown by a caller's
 * callback is routed to the RxJava global error handler.
 */
package app.network;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class ApiFactory {
    /**
     * The pool keeps up to 5 idle connections for 5 minutes; a connect must finish within 5
     * seconds, and each read or write within 8.
     */
    public static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectionPool(new ConnectionPool(5, 5, TimeUnit.MINUTES))
            .retryOnConnectionFailure(true)
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(8, TimeUnit.SECONDS)
            .writeTimeout(8, TimeUnit.SECONDS)
            .build();

    public static Object createService(Class serviceClass) {
        // A new Retrofit instance is built on every call, but all of them reuse the one client and
        // its connection pool.
        return new Retrofit.Builder()
                .baseUrl("https://localhost/")
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(serviceClass);
    }

    /**
     * Subscribes the backend requests. Each running request stays in disposables until it ends, so a
     * caller need not hold its subscription.
     */
    public static final Set<Disposable> disposables = Collections.synchronizedSet(new HashSet<>());

    public static <T> void subscribe(Single<T> single, Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        single.subscribe(new SingleObserver<T>() {
            Disposable subscription;

            @Override
            public void onSubscribe(Disposable d) {
                subscription = d;
                disposables.add(d);
            }

            @Override
            public void onSuccess(T value) {
                // The entry is removed before the callback runs, so a throwing callback cannot
                // leave a finished request in the set.
                disposables.remove(subscription);
                try {
                    onSuccess.accept(value);
                } catch (Throwable t) {
                    // A callback's exception is handed to RxJavaPlugins rather than thrown back
                    // into the Single.
                    RxJavaPlugins.onError(t);
                }
            }

            @Override
            public void onError(Throwable error) {
                disposables.remove(subscription);
                try {
                    onError.accept(error);
                } catch (Throwable t) {
                    RxJavaPlugins.onError(t);
                }
            }
        });
    }
}
