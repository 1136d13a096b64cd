/*
 * Obtains an OAID through the Umeng OAID request and signals a caller's latch when it is done.
 * fetchOaid starts the request and returns true if it was issued; the latch is counted down and
 * isHandled set either in onOaidReceived or right away when starting fails. resolveOaid reads the
 * state's known OAID and falls back to the cached one.
 */
package com.fenrizo.ads.gromore;

import android.content.Context;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class OaidFetcher {
    public final AdMarker requester;

    public OaidFetcher(OaidSdkRequester oaidSdkRequester, PlaceholderHolder defaultHolder) {
        this.requester = oaidSdkRequester;
    }

    public boolean fetchOaid(Context context, GroMoreSdkConfig config, CountDownLatch latch, AtomicBoolean isHandled) {
        // Without a Umeng app key it returns false and leaves the latch and the flag unchanged.
        if (StringUtils.trimToNull(config != null ? config.getUmengAppKey() : null) == null) {
            return false;
        }
        try {
            GroMoreUmengInit.initUmeng(context, config);
            ((OaidSdkRequester) this.requester).requestOaid(context, config, oaid -> onOaidReceived(context, config, isHandled, latch, oaid));
            return true;
        } catch (Throwable t) {
            // Marks the request handled and releases the latch so a waiting caller does not block
            // on a request that never started.
            isHandled.set(true);
            latch.countDown();
            GroMoreLogger.error("GroMoreOaid", config, "Initial OAID request failed.", t);
            return false;
        }
    }

    public String resolveOaid(Context context, GroMoreSdkConfig config) {
        // State values win; the cache is read only when the state yields none.
        String resolved = StringUtils.trimToNull(GroMoreSdk.stateHolder.state.buildOaid(config));
        if (resolved != null) {
            return resolved;
        }
        return StringUtils.trimToNull(OaidCache.readCachedOaid(context));
    }

    public void onOaidReceived(Context context, GroMoreSdkConfig config, AtomicBoolean isHandled, CountDownLatch latch, String oaid) {
        // The OAID is passed on before the latch is released, so a waiter resumes only after it
        // has been handled.
        GroMoreSdk.stateHolder.oaidRetry.handleUmengOaid(context, config, oaid);
        isHandled.set(true);
        latch.countDown();
    }
}
