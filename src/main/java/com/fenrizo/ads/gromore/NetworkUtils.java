/*
 * Small network helpers: a default for blank strings, and a check that the active network offers
 * internet access and has validated it.
 */
package com.fenrizo.ads.gromore;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Checks whether the active network is validated for internet access.
 */
public abstract class NetworkUtils {

  @NonNull
  public static String valueOrDefault(@Nullable String value, @NonNull String defaultValue) {
    // A value with text is returned untrimmed, so " x " stays " x ". Null, "" and "  " all give
    // the default.
    return value == null || value.trim().isEmpty() ? defaultValue : value;
  }

  public static boolean isNetworkValidated(@Nullable Context context) {
    if (context == null) {
      return false;
    }
    try {
      ConnectivityManager manager =
          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (manager == null) {
        return false;
      }
      Network network = manager.getActiveNetwork();
      if (network == null) {
        return false;
      }
      NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
      if (capabilities == null) {
        return false;
      }
      // Both capabilities are required. INTERNET alone can be present on a network without working
      // access, such as one behind a captive portal, and VALIDATED excludes that case.
      return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
          && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    } catch (Throwable ignored) {
      // Any system failure, such as a missing network-state permission, reads as not validated.
      return false;
    }
  }
}
