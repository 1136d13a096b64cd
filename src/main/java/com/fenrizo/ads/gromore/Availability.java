/*
 * Yes/no availability check; RevenueUploader uses it as its network test and keeps items queued
 * while it returns false.
 */
package com.fenrizo.ads.gromore;

public interface Availability {
    boolean isAvailable();
}
