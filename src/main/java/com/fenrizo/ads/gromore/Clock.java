package com.fenrizo.ads.gromore;

/**
 * Time source passed into GroMoreActivationReporter's constructor.
 */
public interface Clock {
    long now();
}
