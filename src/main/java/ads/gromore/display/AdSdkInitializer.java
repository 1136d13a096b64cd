/*
 * Builds the ad SDK configuration from a GroMoreSdkConfig and passes it to TTAdSdk.init with the
 * given context. The config supplies the app id, name, debug flag and mediation switch, and its
 * channel is sent as segment user info.
 */
package ads.gromore.display;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;
import com.fenrizo.ads.gromore.GroMoreSdkConfig;

public abstract class AdSdkInitializer {
    /**
     * One shared controller instance is passed into every initialization.
     */
    public static final NoLocationCustomController customController = new NoLocationCustomController();

    public static void initialize(Context context, GroMoreSdkConfig config) {
        TTAdConfig.Builder builder = new TTAdConfig.Builder()
                .appId(config.getAppId())
                .appName(config.getAppName())
                .debug(config.isDebug())
                .customController(customController);
        MediationConfigUserInfoForSegment segment = new MediationConfigUserInfoForSegment();
        // The channel travels inside the mediation config's segment info, not on the top-level
        // builder.
        segment.setChannel(config.getChannel());
        TTAdSdk.init(context, builder.setMediationConfig(new MediationConfig.Builder()
                .setMediationConfigUserInfoForSegment(segment)
                .build()).useMediation(config.isUseMediation()).build());
    }
}
