package com.fenrizo.ads.gromore;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Subscribes the backend requests. Each running request stays in disposables until it ends, so a
 * caller need not hold its subscription.
 */
public final class ServiceHub {
    public static final ServiceHub rxHelper = new ServiceHub();

    public final Set<Disposable> disposables = Collections.synchronizedSet(new HashSet<>());

    public <T> void subscribe(Single<T> single, Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        single.subscribe(new SingleObserver<T>() {
            Disposable subscription;

            @Override
            public void onSubscribe(Disposable d) {
                subscription = d;
                disposables.add(d);
            }

            @Override
            public void onSuccess(T value) {
                disposables.remove(subscription);
                try {
                    onSuccess.accept(value);
                } catch (Throwable t) {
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
