package app.ads.provider;

/**
 * Supplies the current ad configuration.
 */
public interface ConfigProvider {
    /**
     * Returns the configuration as a PreloadedAd, the same type that PendingLoad holds as its
     * config.
     */
    PreloadedAd getConfig();
}
