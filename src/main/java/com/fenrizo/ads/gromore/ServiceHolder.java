/*
 * Holds an ActivationCache created from the given context at construction.
 */
package com.fenrizo.ads.gromore;

import android.content.Context;

public final class ServiceHolder {

    public final ActivationCache service;

    public ServiceHolder(Context context) {
        this.service = new ActivationCache(context);
    }
}
