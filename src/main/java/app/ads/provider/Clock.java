package app.ads.provider;

/**
 * Time source used by SplashCache (AdLoader uses TimeSource).
 */
public interface Clock {
   /**
    * Read under the SplashCache lock when a cached splash entry is checked for expiry, and when
    * AdCallbackAdapter stamps its load time.
    */
   long now();
}
