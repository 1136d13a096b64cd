package app.ads.provider;

public abstract class SharedLoadState {

    public static final Object lock = new Object();
    /**
     * Starts at Long.MIN_VALUE, which compares below any real timestamp.
     */
    public static long lastTimestamp = Long.MIN_VALUE;
}
