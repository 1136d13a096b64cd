/*
 * Declares no methods, so implementing it only tags a type.
 */
package com.fenrizo.ads.gromore;

public interface AdMarker {
}
