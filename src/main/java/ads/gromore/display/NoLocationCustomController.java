/*
 * Tells the ad SDK, through its custom-controller hook, that it may not read Wi-Fi state or
 * location, and supplies no location provider.
 */
package ads.gromore.display;

import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTCustomController;

public final class NoLocationCustomController extends TTCustomController {
    @Override
    public boolean isCanUseWifiState() {
        return false;
    }

    @Override
    public boolean isCanUseLocation() {
        return false;
    }

    @Override
    public LocationProvider getTTLocation() {
        return null;
    }
}
