package com.fenrizo.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.fenrizo.ads.gromore.GroMoreSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Issue 3 (2), J22: launcher shortcuts through AdSdk.shortcuts(), published only while ads are on. */
@RunWith(FreshProcessRunner.class)
public class AdShortcutManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private AdShortcut shortcut(String id) {
        return new AdShortcut.Builder(id, "Label " + id)
                .setIntent(new Intent(Intent.ACTION_VIEW).setPackage(context.getPackageName())).build();
    }

    private List<String> dynamicIds() {
        List<String> ids = new ArrayList<>();
        for (ShortcutInfo info : context.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            ids.add(info.getId());
        }
        Collections.sort(ids);
        return ids;
    }

    @Test
    public void shortcutsFollowTheAdsSwitch() throws Exception {
        try (AdsBackend ignored = AdsBackend.enabling("ad_half_main_enter")) {
            // Before consent ads are off: the list is kept but not published.
            AdShortcutResult early = AdSdk.shortcuts().setShortcuts(context, Collections.singletonList(shortcut("scan")));
            assertEquals(AdShortcutResult.CODE_BLOCKED_BY_AD_SWITCH, early.getCode());
            assertTrue(dynamicIds().isEmpty());

            // The ad switch turns ads on: the kept list is published.
            AdsBackend.startAdsAsTheApp();
            AdsBackend.await("the shortcut", () -> !dynamicIds().isEmpty());
            assertEquals(Collections.singletonList("xkw_ads_scan"), dynamicIds());

            assertTrue(AdSdk.shortcuts().setShortcuts(context, Arrays.asList(shortcut("scan"), shortcut("timer"))).isSuccess());
            assertEquals(Arrays.asList("xkw_ads_scan", "xkw_ads_timer"), dynamicIds());

            GroMoreSdk.setAdsEnabled(false);
            assertTrue(dynamicIds().isEmpty());
            GroMoreSdk.setAdsEnabled(true);
            assertEquals(Arrays.asList("xkw_ads_scan", "xkw_ads_timer"), dynamicIds());

            assertTrue(AdSdk.shortcuts().clearShortcuts(context).isSuccess());
            assertTrue(dynamicIds().isEmpty());
            assertTrue(AdSdk.shortcuts().refresh(context).isSuccess());
            assertTrue(dynamicIds().isEmpty());
        }
    }
}
