package app.ads.provider;

/**
 * AdEventListener 的空实现
 */
public final class NoOpAdListener implements AdEventListener {
}
