/*
 * Builds the ad switch request: app identity fields come from the config with build-config
 * fallbacks, and device flags are copied from a snapshot.
 */
package com.fenrizo.ads.gromore;

import android.content.Context;

public final class SwitchRequestFactory {

    /**
     * flags must be non-null because each field is read directly; context and config may be null
     * here.
     */
    public static GroMoreAdSwitchRequest buildSwitchRequest(Context context,
                                                            GroMoreSdkConfig config,
                                                            FlagSnapshot flags) {
        GroMoreAdSwitchRequest.Builder builder = createSwitchRequestBuilder(context, config);
        // Each setter is given the snapshot value unchanged.
        builder
                .setOaid(flags.oaid)
                .setVpnOn(flags.vpnOn)
                .setDevMode(flags.devMode)
                .setUsbMode(flags.usbMode)
                .setNoSim(flags.noSim)
                .setPrivacyRead(flags.privacyRead)
                .setChargingFull(flags.chargingFull)
                .setScreenshot(flags.screenshot)
                .setScreenRecord(flags.screenRecord);
        return builder.build();
    }

    public static GroMoreAdSwitchRequest.Builder createSwitchRequestBuilder(Context context, GroMoreSdkConfig config) {
        // Candidates are passed in priority order: config channel, MARKET_CHANNEL, CHANNEL, then
        // the fixed "unknown" last as the fallback.
        String channel = BuildConfigValues.firstNonBlankValue(
                config == null ? null : config.getChannel(),
                BuildConfigValues.readBuildConfigValue(context, "MARKET_CHANNEL"),
                BuildConfigValues.readBuildConfigValue(context, "CHANNEL"),
                "unknown");

        // Track and app mark have no fixed fallback, so both may end up null.
        String track = BuildConfigValues.firstNonBlankValue(
                config == null ? null : config.getTrack(),
                BuildConfigValues.readBuildConfigValue(context, "TRACK"));
        String appMark = BuildConfigValues.firstNonBlankValue(
                config == null ? null : config.getAppMark(),
                BuildConfigValues.readBuildConfigValue(context, "APP_MARK"));

        // A null config gives a null app id, and a null context gives a null package name.
        GroMoreAdSwitchRequest.Builder builder = new GroMoreAdSwitchRequest.Builder()
                .setChannel(channel)
                .setAppId(config == null ? null : config.getApiAppId())
                .setPackageName(context == null ? null : context.getPackageName());

        // Track and app mark are only sent together.
        if (StringUtils.trimToNull(track) != null && StringUtils.trimToNull(appMark) != null) {
            builder.setTrack(track);
            builder.setAppMark(appMark);
        }
        return builder;
    }
}
