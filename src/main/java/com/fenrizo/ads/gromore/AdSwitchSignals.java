/*
 * Gathers eight device and user-state flags into one FlagSnapshot for ad switch decisions.
 * collectSignals resolves the application context once and passes it to each per-signal helper.
 * Each helper catches its own Throwable and falls back to 0, or to null for the OAID, so one
 * failing signal does not zero the others; an outer catch returns an all-zero snapshot if anything
 * else throws. The privacy flag is the only state written here: markPrivacyRead stores it in a
 * private preferences file and collectPrivacyRead reads the same file and key, so the mark must
 * come before a collection to show as 1.
 */
package com.fenrizo.ads.gromore;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.fenrizo.ads.gromore.internal.adswitch.ChargingFullTracker;
import com.fenrizo.ads.gromore.internal.adswitch.ScreenBehaviorTracker;

import java.util.List;

/**
 * 广告开关信号采集
 * 所有方法 try/catch 保护，失败返回默认值 0
 */
public abstract class AdSwitchSignals {

    /**
     * Preferences file shared by markPrivacyRead and collectPrivacyRead; renaming it makes earlier
     * marks read back as 0.
     */
    private static final String PREFS_NAME = "gromore_ad_switch_signals";
    private static final String KEY_PRIVACY_READ = "privacy_read";

    /** 采集所有广告开关信号，所有字段永不抛异常 */
    public static FlagSnapshot collectSignals(Context context, GroMoreSdkConfig config) {
        try {
            // A null context is passed on as null rather than failing, and the helpers that check
            // for it return their default.
            Context appContext = context == null ? null : context.getApplicationContext();
            ScreenBehaviorTracker screenTracker = ScreenBehaviorTracker.INSTANCE;

            // ── 采集8个信号 ──
            String oaid = collectOaid(appContext, config);
            int vpnActive = collectVpnActive(appContext);
            int developMode = collectDevelopMode(appContext);
            int notSim = collectNotSim(appContext);
            int privacyRead = collectPrivacyRead(appContext);
            int chargingFull = collectChargingFull();

            // 截屏/录屏检测
            int screenshot = screenTracker.detectScreenshot(appContext);
            int screenRecord = screenTracker.detectScreenRecord(appContext);

            // Argument order must match the FlagSnapshot constructor: oaid, VPN, developer mode,
            // no SIM, privacy read, charging full, screenshot, screen record.
            return new FlagSnapshot(oaid, vpnActive, developMode, notSim,
                    privacyRead, chargingFull, screenshot, screenRecord);
        } catch (Throwable ignored) {
            // Reached only when something outside the helpers throws, such as
            // getApplicationContext or a tracker call: no OAID and every flag 0.
            return new FlagSnapshot(null, 0, 0, 0, 0, 0, 0, 0);
        }
    }

    /** 标记用户已阅读隐私协议，调用后 privacy_read=1 */
    public static void markPrivacyRead(Context context) {
        try {
            Context appContext = context == null ? null : context.getApplicationContext();
            SharedPreferences prefs = appContext == null ? null
                    : appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (prefs == null) {
                return;
            }
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so a collectSignals right after this in the same process already reads 1.
            prefs.edit().putBoolean(KEY_PRIVACY_READ, true).apply();
        } catch (Throwable ignored) {
        }
    }

    // ── OAID — 优先取 SDK 状态，为空时回退缓存 ──────────────────
    private static String collectOaid(Context appContext, GroMoreSdkConfig config) {
        try {
            SdkState state = GroMoreSdk.sdkState;
            // Whatever trimToNull turns into null from the SDK state falls back to the cached
            // OAID, which may itself be null.
            String oaid = StringUtils.trimToNull(state.buildOaid(config));
            if (oaid == null) {
                oaid = OaidCache.readCachedOaid(appContext);
            }
            return oaid;
        } catch (Throwable ignored) {
        }
        return null;
    }

    // ── VPN 连接 ─────────────────────────────────────────────────
    @SuppressLint("MissingPermission")
    private static int collectVpnActive(Context appContext) {
        try {
            if (appContext == null) {
                return 0;
            }
            ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return 0;
            }
            // Only the active default network is inspected; with no active network the flag stays
            // 0.
            Network network = cm.getActiveNetwork();
            if (network == null) {
                return 0;
            }
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            if (caps == null) {
                return 0;
            }
            // 1 when the active network carries VPN transport, otherwise 0.
            return caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ? 1 : 0;
        } catch (Throwable ignored) {
        }
        return 0;
    }

    // ── 开发者模式 ─────────────────────────────────────────────────
    private static int collectDevelopMode(Context appContext) {
        try {
            if (appContext == null) {
                return 0;
            }
            // A missing setting reads as the default 0, and any value other than 1 counts as off.
            int enabled = Settings.Global.getInt(appContext.getContentResolver(),
                    Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
            return enabled == 1 ? 1 : 0;
        } catch (Throwable ignored) {
        }
        return 0;
    }

    // ── 无SIM卡 ───────────────────────────────────────────────
    @SuppressLint("MissingPermission")
    private static int collectNotSim(Context appContext) {
        try {
            if (appContext == null) {
                return 0;
            }

            // 权限检查（READ_PHONE_STATE 未授予或检查失败时回退 TelephonyManager.getSimState()）
            boolean granted;
            try {
                granted = appContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED;
            } catch (Throwable ignored) {
                granted = false;
            }

            // With the permission, no SIM means no active subscription: a null or empty list gives
            // 1, while a missing SubscriptionManager gives 0 rather than claiming no SIM.
            if (granted) {
                SubscriptionManager sm = (SubscriptionManager) appContext
                        .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                if (sm == null) {
                    return 0;
                }
                List<SubscriptionInfo> list = sm.getActiveSubscriptionInfoList();
                return (list == null || list.isEmpty()) ? 1 : 0;
            }

            // Without the permission only SIM_STATE_ABSENT counts, so states such as unknown or
            // not ready give 0.
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return 0;
            }
            return tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT ? 1 : 0;
        } catch (Throwable ignored) {
        }
        return 0;
    }

    // ── 已读隐私协议（调用 markPrivacyRead 后永久为1）────────────
    private static int collectPrivacyRead(Context appContext) {
        try {
            Context ctx = appContext == null ? null : appContext.getApplicationContext();
            SharedPreferences prefs = ctx == null ? null
                    : ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // Default false means a device that never called markPrivacyRead reports 0.
            return (prefs != null && prefs.getBoolean(KEY_PRIVACY_READ, false)) ? 1 : 0;
        } catch (Throwable ignored) {
        }
        return 0;
    }

    // ── 充电已满 ────────────────────────────────────────────────
    private static int collectChargingFull() {
        ChargingFullTracker tracker = ChargingFullTracker.INSTANCE;
        try {
            // Reading under tracker.lock orders this read with any writer that synchronizes on the
            // same lock; only state 1 maps to 1, any other value gives 0.
            synchronized (tracker.lock) {
                return tracker.chargingState == 1 ? 1 : 0;
            }
        } catch (Throwable ignored) {
        }
        return 0;
    }

}
