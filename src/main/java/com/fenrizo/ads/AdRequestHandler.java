/*
 * Contract for handling one AdRequest and reporting the outcome as an AdError.
 */
package com.fenrizo.ads;

public interface AdRequestHandler {
    AdError handleRequest(AdRequest request);
}
