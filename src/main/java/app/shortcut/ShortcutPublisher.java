/*
 * Gates shortcut publishing on an allowed flag and keeps the stored set of managed ids in step
 * with what the system holds. publish loads the stored ids, then either hands the request to
 * ShortcutManagerBridge.publishShortcuts and stores the requested ids on success, or, when not
 * allowed, removes and disables every known id and stores them all. republish replays the list
 * held in the shortcuts field through publish. prefixId and trimToNull supply the normalization
 * the bridge also uses.
 */
package app.shortcut;

import android.content.Context;

import com.fenrizo.ads.AdShortcut;
import com.fenrizo.ads.AdShortcutResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ShortcutPublisher {
    private static final String SYSTEM_ID_PREFIX = "xkw_ads_";
    public static final ShortcutPublisher DEFAULT = new ShortcutPublisher(new ShortcutManagerBridge(), new ManagedIdStore());
    public final Object lock = new Object();
    public final ShortcutManagerBridge bridge;
    public final ManagedIdStore idStore;
    public List shortcuts = Collections.emptyList();

    public ShortcutPublisher(ShortcutManagerBridge bridge, ManagedIdStore idStore) {
        this.bridge = bridge;
        this.idStore = idStore;
    }

    public final AdShortcutResult publish(Context context, boolean allowed, List shortcuts) {
        Set desiredIds = ShortcutManagerBridge.collectSystemIds(shortcuts);
        Set managedIds = ManagedIdStore.loadManagedIds(context);
        if (!allowed) {
            // Blocked: remove and disable everything known, but keep tracking the ids.
            Set removeIds = new LinkedHashSet();
            if (managedIds != null) {
                removeIds.addAll(managedIds);
            }
            if (desiredIds != null) {
                removeIds.addAll(desiredIds);
            }
            // The disabled text comes from the first non-null entry with a non-blank disabled
            // message, else a fixed default.
            String disabledMessage = null;
            if (shortcuts != null) {
                for (AdShortcut shortcut : (List<AdShortcut>) shortcuts) {
                    if (shortcut == null) {
                        continue;
                    }
                    disabledMessage = trimToNull(shortcut.getDisabledMessage());
                    if (disabledMessage != null) {
                        break;
                    }
                }
            }
            if (disabledMessage == null) {
                disabledMessage = "This shortcut is unavailable.";
            }
            // The removal result is not checked; the call reports CODE_BLOCKED_BY_AD_SWITCH either
            // way. Storing the union lets a later allowed publish treat unwanted ids as stale and
            // re-enable the requested ones.
            bridge.removeShortcuts(context, removeIds, disabledMessage);
            ManagedIdStore.saveManagedIds(context, removeIds);
            return AdShortcutResult.failure(AdShortcutResult.CODE_BLOCKED_BY_AD_SWITCH, "shortcuts are blocked by ad switch", new ArrayList(removeIds));
        }
        AdShortcutResult result = bridge.publishShortcuts(context, shortcuts, managedIds);
        // On failure the stored ids stay as they were, so the next attempt still sees the old set
        // as managed.
        if (result.isSuccess()) {
            ManagedIdStore.saveManagedIds(context, desiredIds);
        }
        return result;
    }

    /**
     * "promo" and "xkw_ads_promo" both give "xkw_ads_promo", so applying it twice changes nothing;
     * a null or blank id gives null.
     */
    public static String prefixId(String id) {
        String normalized = trimToNull(id);
        if (normalized == null) {
            return null;
        }
        return normalized.startsWith(SYSTEM_ID_PREFIX) ? normalized : SYSTEM_ID_PREFIX + normalized;
    }

    public static String trimToNull(String value) {
        if (value == null) {
            return null;
        }
        String normalized = value.trim();
        return normalized.isEmpty() ? null : normalized;
    }

    /**
     * Falls back to the given context when it has no application context, and does nothing for a
     * null context.
     */
    public final void republish(Context context, boolean allowed) {
        Context appContext = context == null ? null : context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        if (appContext == null) {
            return;
        }
        List shortcuts;
        // Copies under the lock so publish iterates a snapshot even if the field is
        // replaced.
        synchronized (lock) {
            shortcuts = new ArrayList(this.shortcuts);
        }
        publish(appContext, allowed, shortcuts);
    }
}
