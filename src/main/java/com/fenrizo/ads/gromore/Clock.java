package com.fenrizo.ads.gromore;

/**
 * Time source passed into ActivationReporter's constructor.
 */
public interface Clock {
    long now();
}
