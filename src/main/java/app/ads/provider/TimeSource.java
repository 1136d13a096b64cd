/*
 * Supplies a time in milliseconds through its single method, getTimeMillis.
 */
package app.ads.provider;

public interface TimeSource {
    long getTimeMillis();
}
