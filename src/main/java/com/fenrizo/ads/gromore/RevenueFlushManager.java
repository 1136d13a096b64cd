/*
 * Process-wide singleton that triggers uploads of pending realtime revenue. initialize binds it to
 * the Application and config, creates a background HandlerThread once, and registers activity
 * lifecycle and default-network callbacks once each. Flushes then run on that thread, or inline on
 * the caller's thread while no handler exists. Each flush builds a fresh RevenueUploader from
 * RealtimeRevenueReporter's shared store, gateway and executor. Mutable fields are guarded by
 * lock, and system calls are made outside it.
 */
package com.fenrizo.ads.gromore;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Schedules flushes of pending realtime revenue.
 */
public final class RevenueFlushManager {
  public static final RevenueFlushManager INSTANCE = new RevenueFlushManager();

  public final Object lock = new Object();
  public final DelayedNetworkFlush delayedNetworkFlush = new DelayedNetworkFlush(this);
  public Application application;
  public GroMoreSdkConfig config;
  public HandlerThread flushThread;
  public Handler flushHandler;
  public RevenueForegroundTracker lifecycleCallbacks;
  public RevenueFlushNetworkCallback networkCallback;
  public boolean networkCheckScheduled;
  public boolean initialized;
  public boolean lifecycleRegistered;
  public boolean networkRegistered;
  public boolean foreground;
  public int startedActivityCount;
  public long lastFlushMillis;

  public void initialize(@Nullable Context context, @Nullable GroMoreSdkConfig sdkConfig) {
    try {
      Application eventApplication = null;
      try {
        Context appContext = context == null ? null : context.getApplicationContext();
        eventApplication = appContext instanceof Application ? (Application) appContext : null;
      } catch (Throwable ignored) {
        eventApplication = null;
      }
      // Without an Application, no callbacks can be registered, so the call only does a one-off
      // flush with the given context and config.
      if (eventApplication == null) {
        fallbackFlush(context, sdkConfig, "initialize");
        return;
      }
      boolean needLifecycle;
      boolean needNetwork;
      synchronized (lock) {
        // Each initialize replaces the application and config used by later flushes. The thread
        // and callbacks are created only on the first call.
        application = eventApplication;
        config = sdkConfig;
        if (!initialized) {
          flushThread = new HandlerThread("GroMoreRevenueFlush");
          flushThread.start();
          flushHandler = new Handler(flushThread.getLooper());
          lifecycleCallbacks = new RevenueForegroundTracker(this);
          networkCallback = new RevenueFlushNetworkCallback(this);
          initialized = true;
        }
        // Flags are claimed under the lock, but registration happens after the lock is released,
        // so concurrent callers register each callback only once. The register methods reset a
        // flag on failure so that a later initialize can retry.
        needLifecycle = !lifecycleRegistered;
        needNetwork = !networkRegistered;
        if (needLifecycle) {
          lifecycleRegistered = true;
        }
        if (needNetwork) {
          networkRegistered = true;
        }
      }
      if (needLifecycle) {
        registerLifecycleCallbacks(eventApplication);
      }
      if (needNetwork) {
        registerNetworkCallback(eventApplication);
      }
      flushPending("initialize");
    } catch (Throwable ignored) {
    }
  }

  public void flushPending(@NonNull String reason) {
    final Application currentApplication;
    final GroMoreSdkConfig currentConfig;
    synchronized (lock) {
      currentApplication = application;
      currentConfig = config;
    }
    // Application and config are read together under the lock so a flush uses one matching pair.
    fallbackFlush(currentApplication, currentConfig, reason);
  }

  public void fallbackFlush(@Nullable Context context, @Nullable GroMoreSdkConfig sdkConfig, @NonNull String reason) {
    if (sdkConfig == null) {
      return;
    }
    Handler handler;
    synchronized (lock) {
      handler = flushHandler;
    }
    Runnable flushTask = () -> flushRealtimeRevenue(sdkConfig, reason, context);
    // Posting keeps flush work off the caller's thread. Before initialize has created the handler,
    // the flush runs synchronously on the caller's thread.
    if (handler != null) {
      handler.post(flushTask);
    } else {
      flushTask.run();
    }
  }

  public static void flushRealtimeRevenue(@Nullable GroMoreSdkConfig sdkConfig,
      @NonNull String scene, @Nullable Context context) {
    GroMoreLogger.debug("GroMoreRevenue", sdkConfig, "Flush realtime revenue pending. reason=" + scene);
    if (sdkConfig == null) {
      return;
    }
    // A new uploader is built for every flush and flush(null) is called on it, with retries
    // backing off over RevenueUploader.RETRY_DELAYS_MS.
    new RevenueUploader(sdkConfig, RealtimeRevenueReporter.recentRequestIds,
        RealtimeRevenueReporter.getRevenueStore(context), RealtimeRevenueReporter.uploadGateway,
        RealtimeRevenueReporter.executor, RetryBackoff.backoff(RevenueUploader.RETRY_DELAYS_MS),
        new NetworkAvailability(context), new RevenueFlushScheduler(context))
        .flush(null);
  }

  public void registerLifecycleCallbacks(@NonNull Application eventApplication) {
    try {
      final RevenueForegroundTracker tracker;
      synchronized (lock) {
        tracker = lifecycleCallbacks;
      }
      // A missing tracker means initialize has not created it, so the flag is released instead of
      // staying claimed.
      if (tracker == null) {
        synchronized (lock) {
          lifecycleRegistered = false;
        }
        return;
      }
      eventApplication.registerActivityLifecycleCallbacks(tracker);
    } catch (Throwable ignored) {
      synchronized (lock) {
        lifecycleRegistered = false;
      }
    }
  }

  public void registerNetworkCallback(@NonNull Application eventApplication) {
    try {
      ConnectivityManager manager =
          (ConnectivityManager) eventApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
      final RevenueFlushNetworkCallback callback;
      synchronized (lock) {
        callback = networkCallback;
      }
      // A missing connectivity manager or callback likewise releases networkRegistered so a later
      // call can retry.
      if (manager == null || callback == null) {
        synchronized (lock) {
          networkRegistered = false;
        }
        return;
      }
      manager.registerDefaultNetworkCallback(callback);
    } catch (Throwable ignored) {
      synchronized (lock) {
        networkRegistered = false;
      }
    }
  }

  public void onNetworkAvailable() {
    try {
      final Handler handler;
      synchronized (lock) {
        handler = flushHandler;
      }
      // Before initialize has created a handler, a network event flushes directly. Otherwise, a
      // NetworkCheckThrottle task is posted to the flush thread.
      if (handler == null) {
        flushPending("network");
        return;
      }
      handler.post(new NetworkCheckThrottle(this));
    } catch (Throwable ignored) {
    }
  }
}
