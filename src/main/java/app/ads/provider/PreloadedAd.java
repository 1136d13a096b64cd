package app.ads.provider;

/**
 * A preloaded full-screen ad held by {@link AdLoader}. Every implementation is a
 * {@link FullScreenAdWrapper}, which the loader and {@link GroMoreAdHandle} cast to.
 */
public interface PreloadedAd {
}
