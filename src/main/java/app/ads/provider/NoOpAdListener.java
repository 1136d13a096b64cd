package app.ads.provider;

/**
 * SplashCacheListener 的空实现
 */
public final class NoOpAdListener implements SplashCacheListener {
}
