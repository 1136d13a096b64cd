/*
 * Sends the one-time automatic activation report on a background thread, after giving the OAID a
 * bounded chance to arrive. startWait checks and sets the run-once flag on the shared SdkState and
 * starts the thread. waitForOaid asks for the OAID when an app key is configured and waits up to 5
 * seconds. If nothing arrives, it falls back to the cached value through OaidRetryHelper, then
 * sends the initial activation. If the fetch callback fires after that report has started with a
 * different non-blank OAID, it sends a single supplemental report carrying the new value.
 */
package com.fenrizo.ads.gromore;

import android.content.Context;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class ActivationWaiter {
    public final SdkState oaidProvider;
    public final OaidRetryHelper oaidRetry;

    public ActivationWaiter(SdkState oaidProvider, OaidRetryHelper oaidRetry) {
        this.oaidProvider = oaidProvider;
        this.oaidRetry = oaidRetry;
    }

    public void startWait(Context context, GroMoreSdkConfig config) {
        // A null context returns before the run-once flag is set, so a later call with a real
        // context can still start the wait.
        Context appContext = context != null ? context.getApplicationContext() : null;
        if (appContext == null) {
            return;
        }
        // oaidWaitStarted is used as a run-once flag. This class never clears it, so the wait starts
        // at most once.
        synchronized (oaidProvider) {
            if (oaidProvider.oaidWaitStarted) {
                return;
            }
            oaidProvider.oaidWaitStarted = true;
        }
        try {
            new Thread(() -> waitForOaid(appContext, config), "GroMore-OAID-Activation").start();
        } catch (Throwable t) {
            GroMoreLogger.error("GroMoreActivation", config,
                    "Start OAID wait thread failed; auto activation continues without waiting.", t);
            GroMoreActivationReporter.reportActivationOnce(
                    appContext,
                    new GroMoreActivationRequest.Builder().setPrivacyConsentGranted(true).build(),
                    new LoggingActivationListener()
            );
        }
    }

    public void waitForOaid(Context context, GroMoreSdkConfig config) {
        // These atomics and the latch are shared with the fetch callback, which may run on another
        // thread and may fire after this method has returned.
        AtomicBoolean activationStarted = new AtomicBoolean(false);
        AtomicBoolean supplementSent = new AtomicBoolean(false);
        AtomicReference<String> umengOaid = new AtomicReference<>(null);
        AtomicReference<String> activationOaid = new AtomicReference<>(null);
        CountDownLatch latch = new CountDownLatch(1);

        // With no app key, no fetch is made and the persisted cache is the only source checked
        // before activation.
        if (StringUtils.trimToNull(config != null ? config.getUmengAppKey() : null) != null) {
            GroMoreLogger.info("GroMoreActivation", config, "Waiting up to 5000ms for OAID before auto activation.");
            try {
                GroMoreUmengInit.fetchOaid(context, config, oaid -> {
                    // handleUmengOaid stores a non-blank value in SdkState. For a blank value it
                    // falls back to the cache or the in-memory fallback, and it may return null.
                    String finalOaid = oaidRetry.handleUmengOaid(context, config, oaid);
                    umengOaid.set(finalOaid);
                    // Counting down before the activationStarted check releases the waiting thread
                    // even when this callback is late.
                    latch.countDown();
                    if (activationStarted.get()) {
                        String initialOaid = activationOaid.get();
                        String nonBlankOaid = StringUtils.trimToNull(finalOaid);
                        // Example: initial null and arrival " abc " gives changed=true. Initial
                        // "abc" and arrival "abc" gives false. A blank arrival never counts as a
                        // change.
                        boolean changed = nonBlankOaid != null
                                && !(initialOaid != null && nonBlankOaid.equals(StringUtils.trimToNull(initialOaid)));
                        // compareAndSet limits the supplement to one report, even if the callback
                        // fires more than once.
                        if (changed && supplementSent.compareAndSet(false, true)) {
                            GroMoreLogger.info("GroMoreActivation", config,
                                    "OAID arrived after auto activation; sending supplemental activation. oaid=" + StringUtils.maskIfNeeded(config, finalOaid));
                            GroMoreActivationRequest supplementRequest = new GroMoreActivationRequest.Builder()
                                    .setPrivacyConsentGranted(true)
                                    .setOaid(StringUtils.trimToNull(finalOaid))
                                    .build();
                            GroMoreActivationReporter.reportActivation(context, supplementRequest, new ActivationSupplementListener(config));
                        }
                    }
                });
                // false means 5000 ms passed without the callback. The callback may still fire
                // later and then takes the supplemental path above.
                boolean resolved = latch.await(5_000L, TimeUnit.MILLISECONDS);
                if (!resolved) {
                    String cachedOaid = oaidRetry.loadCachedOaid(context, config, "activation_timeout");
                    if (cachedOaid != null) {
                        GroMoreLogger.warn("GroMoreOaid", config,
                                "Wait OAID timeout; using cached OAID. oaid=" + StringUtils.maskIfNeeded(config, cachedOaid));
                    } else {
                        GroMoreLogger.warn("GroMoreOaid", config, "Wait OAID timeout; no cached OAID available.");
                        // A retry is queued only when the cache has nothing.
                        oaidRetry.scheduleRetry(context, config, "activation_timeout");
                    }
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag that await cleared, then carries on to send the
                // activation anyway.
                Thread.currentThread().interrupt();
                String cachedOaid = oaidRetry.loadCachedOaid(context, config, "activation_interrupted");
                GroMoreLogger.error("GroMoreOaid", config,
                        "Wait OAID interrupted; using cached OAID. oaid=" + StringUtils.maskIfNeeded(config, cachedOaid), e);
                if (cachedOaid == null) {
                    oaidRetry.scheduleRetry(context, config, "activation_interrupted");
                }
            } catch (Throwable t) {
                String cachedOaid = oaidRetry.loadCachedOaid(context, config, "activation_error");
                GroMoreLogger.error("GroMoreOaid", config,
                        "Wait OAID failed; using cached OAID. oaid=" + StringUtils.maskIfNeeded(config, cachedOaid), t);
                if (cachedOaid == null) {
                    oaidRetry.scheduleRetry(context, config, "activation_error");
                }
            }
        } else {
            String cachedOaid = oaidRetry.loadCachedOaid(context, config, "umeng_not_configured");
            if (cachedOaid != null) {
                GroMoreLogger.warn("GroMoreOaid", config,
                        "Umeng OAID not requested; using cached OAID. oaid=" + StringUtils.maskIfNeeded(config, cachedOaid));
            } else {
                GroMoreLogger.warn("GroMoreOaid", config, "Umeng OAID not requested; no cached OAID available.");
            }
        }

        // Prefers the value delivered by the fetch callback, otherwise whatever SdkState builds
        // for this config.
        String finalOaid = BuildConfigValues.firstNonBlankValue(umengOaid.get(), oaidProvider.buildOaid(config));
        // Written before activationStarted becomes true, so a callback that sees true also sees
        // the OAID it must compare against.
        activationOaid.set(finalOaid);
        if (finalOaid != null) {
            GroMoreLogger.info("GroMoreActivation", config,
                    "Auto activation starts with OAID. oaid=" + StringUtils.maskIfNeeded(config, finalOaid));
        } else {
            GroMoreLogger.warn("GroMoreActivation", config, "Auto activation starts without OAID after waiting.");
        }

        GroMoreActivationRequest initialRequest = new GroMoreActivationRequest.Builder()
                .setPrivacyConsentGranted(true)
                .build();
        // The same reportActivationOnce path is used by the thread-start fallback in startWait.
        GroMoreActivationReporter.reportActivationOnce(context, initialRequest, new LoggingActivationListener());
        // A callback arriving before this point only fills umengOaid and never triggers a
        // supplement.
        activationStarted.set(true);
    }
}
