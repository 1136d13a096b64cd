package com.fenrizo.ads.gromore;

/**
 * Declares no fields, constructors or methods.
 */
public final class BannerAdBridge {
}
