package app.ads.provider;

/**
 * Supplies a new ad for each load of AdLoader.
 */
public interface PreloadedAdFactory {
    /**
     * Returns a new PreloadedAd, the type that PendingLoad holds as its ad.
     */
    PreloadedAd create();
}
