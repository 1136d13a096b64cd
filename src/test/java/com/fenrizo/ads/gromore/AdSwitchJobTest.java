package com.fenrizo.ads.gromore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Network;

import com.fenrizo.ads.AdSdk;
import com.fenrizo.click.BuildConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.HttpUrl;

/** J15: the remote ad switch fetched after consent, cached for its TTL, gating the ad keys. */
@RunWith(RobolectricTestRunner.class)
public class AdSwitchJobTest extends BackendTestBase {

    /** The callbacks post a refresh signal, which is debounced by 750 ms on the monitor's thread. */
    private void networkChange(Network network) throws InterruptedException {
        networkAvailable(network);
        settle();
        advance(1000);
    }

    @Test
    public void switchIsFetchedWithDeviceSignalsCachedForItsTtlAndGatesAdKeys() throws Exception {
        Network vpn = network(app, true, true);
        AdSdk.markPrivacyPolicyReadFull(app);
        answer(SWITCH, json("{\"code\":200,\"message\":\"ok\",\"data\":{\"adEnabled\":true,\"adMode\":\"manual\","
                + "\"mode\":\"M1\",\"ttlSeconds\":3,\"configs\":{\"ad_splash_single\":1}}}"));
        startApp();
        assertFalse("no answer yet", AdSdk.isAdConfigReady());

        // The first request waits for Umeng's OAID answer, which is empty on this device.
        HttpUrl query = next(SWITCH).getRequestUrl();
        assertEquals(BuildConfig.TRACK, query.queryParameter("track"));
        assertEquals(BuildConfig.APP_MARK, query.queryParameter("appMark"));
        assertEquals(BuildConfig.APP_CHANNEL, query.queryParameter("channel"));
        assertEquals(query.toString(), String.valueOf(BuildConfig.VERSION_CODE), query.queryParameter("versionCode"));
        assertEquals("com.fenrizo.click", query.queryParameter("packageName"));
        assertEquals("1", query.queryParameter("vpnOn"));
        assertEquals("1", query.queryParameter("privacyRead"));
        assertEquals("0", query.queryParameter("chargingFull"));
        assertEquals("0", query.queryParameter("screenshot"));
        assertEquals("0", query.queryParameter("screenRecord"));
        assertTrue(query.queryParameterNames().contains("noSim"));

        await("switch applied", () -> AdSdk.isAdKeyEnabled("ad_splash_single"));
        assertTrue(AdSdk.isAdConfigReady());
        assertTrue(AdSdk.isAdsEnabled());
        assertEquals("MANUAL", AdSdk.getAdMode());
        assertFalse("manual mode enables listed keys only", AdSdk.isAdKeyEnabled("ad_half_main_enter"));

        // A network change refetches; within the TTL a failed fetch keeps the cached answer.
        answer(SWITCH, status(500));
        networkChange(vpn);
        next(SWITCH);
        settle();
        assertTrue(AdSdk.isAdsEnabled());
        assertTrue(AdSdk.isAdKeyEnabled("ad_splash_single"));

        // Past the TTL (3 s, on the wall clock) the cache is gone: a failed fetch leaves the default
        // answer, ads off.
        Thread.sleep(3000);
        networkChange(vpn);
        next(SWITCH);
        await("default answer", () -> !AdSdk.isAdsEnabled());
        assertTrue(AdSdk.isAdConfigReady());
        assertFalse(AdSdk.isAdKeyEnabled("ad_splash_single"));
        assertNull(AdSdk.getAdMode());
    }
}
