package app.ads.provider;

/**
 * When an ad was last clicked (elapsedRealtime), so the hot splash can tell a quick return.
 */
public abstract class LastAdClick {

    public static final Object lock = new Object();
    /**
     * Starts at Long.MIN_VALUE, which compares below any real timestamp.
     */
    public static long time = Long.MIN_VALUE;
}
