package app.ads.provider;

/**
 * Time source used by AdLoader.
 */
public interface Clock {
   /**
    * Read under the AdLoader lock when AdProvider checks whether a preloaded full-screen ad has
    * expired.
    */
   long now();
}
