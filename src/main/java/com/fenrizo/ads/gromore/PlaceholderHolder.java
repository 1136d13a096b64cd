/*
 * Declares no fields or methods; it is an empty final class.
 */
package com.fenrizo.ads.gromore;

public final class PlaceholderHolder {

}
