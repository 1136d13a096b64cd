/*
 * Empty marker type; RevenueUploader stores its gateway under this type and casts it to
 * RevenueUploadGateway before uploading.
 */
package com.fenrizo.ads.gromore;

public interface SdkMarker {
}
