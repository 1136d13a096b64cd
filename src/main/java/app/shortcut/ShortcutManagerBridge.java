/*
 * Drives the system ShortcutManager. publishShortcuts validates a list of shortcut descriptions,
 * builds a ShortcutInfo per entry under a prefixed system id, removes and disables previously
 * managed ids that are no longer requested, then adds and enables the new set. removeShortcuts
 * removes and disables a given id set with a message. Outcomes come back as AdShortcutResult
 * values whose failures carry the ids of the request. collectSystemIds derives the same prefixed
 * ids that publishing uses.
 */
package app.shortcut;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;

import com.fenrizo.ads.AdShortcut;
import com.fenrizo.ads.AdShortcutResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ShortcutManagerBridge {
    public final boolean isSupported(Context context) {
        return getShortcutManager(context) != null;
    }

    /**
     * Nothing reaches the system until every entry has been built, so one invalid entry fails the
     * whole call before any stale id is touched. A null managedIds means no id is treated as
     * stale.
     */
    public final AdShortcutResult publishShortcuts(Context context, List shortcuts, Set managedIds) {
        ShortcutManager manager = getShortcutManager(context);
        if (manager == null) {
            return AdShortcutResult.failure(
                    AdShortcutResult.CODE_UNSUPPORTED,
                    "dynamic shortcuts are unsupported",
                    new ArrayList(collectSystemIds(shortcuts))
            );
        }
        List safe = shortcuts == null ? Collections.emptyList() : shortcuts;
        // The size check counts null entries too: with a limit of 5, six entries fail with
        // CODE_TOO_MANY_SHORTCUTS even if one of them is null.
        int limit = manager.getMaxShortcutCountPerActivity();
        if (safe.size() > limit) {
            return AdShortcutResult.failure(
                    AdShortcutResult.CODE_TOO_MANY_SHORTCUTS,
                    "shortcut count exceeds launcher limit",
                    new ArrayList(collectSystemIds(shortcuts))
            );
        }
        if (manager.isRateLimitingActive()) {
            return AdShortcutResult.failure(
                    AdShortcutResult.CODE_RATE_LIMITED,
                    "shortcut manager is rate limited",
                    new ArrayList(collectSystemIds(shortcuts))
            );
        }

        ArrayList infos = new ArrayList();
        // Each entry is checked in order for null, blank id, blank short label and missing intent;
        // the first failing check becomes the BuildResult error.
        for (AdShortcut shortcut : (List<AdShortcut>) safe) {
            BuildResult build;
            if (shortcut == null) {
                build = new BuildResult(null, "shortcut == null");
            } else {
                String systemId = ShortcutPublisher.prefixId(shortcut.getId());
                if (systemId == null) {
                    build = new BuildResult(null, "shortcut id is empty");
                } else {
                    String shortLabel = ShortcutPublisher.trimToNull(shortcut.getShortLabel());
                    if (shortLabel == null) {
                        build = new BuildResult(null, "shortcut shortLabel is empty");
                    } else {
                        Intent intent = shortcut.getIntent();
                        if (intent == null) {
                            build = new BuildResult(null, "shortcut intent is required: " + shortcut.getId());
                        } else {
                            // ShortcutInfo.Builder rejects an intent without an action, so a
                            // missing one defaults to ACTION_VIEW. The intent then gets two extras
                            // carrying the caller id and the prefixed system id.
                            if (intent.getAction() == null) {
                                intent.setAction(Intent.ACTION_VIEW);
                            }
                            intent.putExtra("com.fenrizo.ads.extra.SHORTCUT_ID", shortcut.getId());
                            intent.putExtra("com.fenrizo.ads.extra.SHORTCUT_SYSTEM_ID", systemId);

                            ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, systemId)
                                    .setShortLabel(shortLabel)
                                    .setIntent(intent)
                                    .setRank(shortcut.getRank());
                            String longLabel = ShortcutPublisher.trimToNull(shortcut.getLongLabel());
                            if (longLabel != null) {
                                builder.setLongLabel(longLabel);
                            }
                            String disabled = ShortcutPublisher.trimToNull(shortcut.getDisabledMessage());
                            if (disabled != null) {
                                builder.setDisabledMessage(disabled);
                            }
                            if (shortcut.getIconResourceId() > 0) {
                                builder.setIcon(Icon.createWithResource(context, shortcut.getIconResourceId()));
                            }
                            String activityClassName = ShortcutPublisher.trimToNull(shortcut.getActivityClassName());
                            if (activityClassName != null) {
                                // Resolve relative or bare class names against the app package.
                                if (activityClassName.startsWith(".")) {
                                    activityClassName = context.getPackageName() + activityClassName;
                                } else if (!activityClassName.contains(".")) {
                                    activityClassName = context.getPackageName() + "." + activityClassName;
                                }
                                builder.setActivity(new ComponentName(context.getPackageName(), activityClassName));
                            }
                            build = new BuildResult(builder.build(), null);
                        }
                    }
                }
            }
            // The first invalid entry aborts the call with CODE_INVALID_REQUEST and the ids of the
            // whole request; later entries are not examined.
            if (build.error != null) {
                return AdShortcutResult.failure(
                        AdShortcutResult.CODE_INVALID_REQUEST,
                        build.error,
                        new ArrayList(collectSystemIds(shortcuts))
                );
            }
            infos.add(build.info);
        }

        // Stale ids are those managed before but absent now: with managed {xkw_ads_a, xkw_ads_b}
        // and requested {xkw_ads_b, xkw_ads_c}, only xkw_ads_a is stale.
        Set nextIds = collectSystemIds(safe);
        Set staleIds = new LinkedHashSet();
        if (managedIds != null) {
            staleIds.addAll(managedIds);
            staleIds.removeAll(nextIds);
        }

        try {
            // Stale ids are removed from the dynamic list and also disabled, so pinned copies stop
            // working as well.
            if (!staleIds.isEmpty()) {
                manager.removeDynamicShortcuts(new ArrayList(staleIds));
                manager.disableShortcuts(new ArrayList(staleIds));
            }
            // An empty request still clears stale ids above and reports success with a count of
            // zero.
            if (infos.isEmpty()) {
                return AdShortcutResult.success("shortcuts cleared", 0, Collections.emptyList());
            }
            boolean success = manager.addDynamicShortcuts(infos);
            if (!success) {
                return AdShortcutResult.failure(
                        AdShortcutResult.CODE_PUBLISH_FAILED,
                        "shortcut manager rejected shortcuts",
                        new ArrayList(collectSystemIds(shortcuts))
                );
            }
            // Enabling reactivates ids that an earlier blocked or stale pass disabled; a failure
            // here is ignored, so the published set still reports success.
            if (!nextIds.isEmpty()) {
                try {
                    manager.enableShortcuts(new ArrayList(nextIds));
                } catch (Throwable ignored) {
                }
            }
            // The count is the number of built infos, which can exceed the id list when two
            // entries share a system id.
            return AdShortcutResult.success("shortcuts published", infos.size(), new ArrayList(nextIds));
        } catch (Throwable error) {
            // A thrown error becomes CODE_PUBLISH_FAILED with its trimmed message, or a fixed text
            // when the message is null or blank.
            String message = error.getMessage() == null ? "shortcut publish failed" : error.getMessage().trim();
            if (message.isEmpty()) {
                message = "shortcut publish failed";
            }
            return AdShortcutResult.failure(
                    AdShortcutResult.CODE_PUBLISH_FAILED,
                    message,
                    new ArrayList(collectSystemIds(shortcuts))
            );
        }
    }

    /**
     * Passes message as the text shown for disabled pinned shortcuts; a null or empty id set makes
     * no system call and still reports success.
     */
    public final AdShortcutResult removeShortcuts(Context context, Set managedIds, String message) {
        ArrayList ids = new ArrayList(managedIds == null ? Collections.emptySet() : managedIds);
        ShortcutManager manager = getShortcutManager(context);
        if (manager == null) {
            return AdShortcutResult.failure(
                    AdShortcutResult.CODE_UNSUPPORTED,
                    "dynamic shortcuts are unsupported",
                    ids
            );
        }
        try {
            if (!ids.isEmpty()) {
                manager.removeDynamicShortcuts(ids);
                manager.disableShortcuts(ids, message);
            }
            return AdShortcutResult.success("shortcuts removed", 0, ids);
        } catch (Throwable error) {
            String reason = error.getMessage() == null ? "shortcut removal failed" : error.getMessage().trim();
            if (reason.isEmpty()) {
                reason = "shortcut removal failed";
            }
            return AdShortcutResult.failure(
                    AdShortcutResult.CODE_PUBLISH_FAILED,
                    reason,
                    ids
            );
        }
    }

    /**
     * Maps each non-null entry through prefixId, skipping blank ids and keeping first-seen order;
     * ids "a", " a" and "xkw_ads_a" collapse to just {xkw_ads_a}.
     */
    public static Set collectSystemIds(List shortcuts) {
        if (shortcuts == null || shortcuts.isEmpty()) {
            return Collections.emptySet();
        }
        Set ids = new LinkedHashSet();
        for (AdShortcut shortcut : (List<AdShortcut>) shortcuts) {
            if (shortcut == null) {
                continue;
            }
            String systemId = ShortcutPublisher.prefixId(shortcut.getId());
            if (systemId != null) {
                ids.add(systemId);
            }
        }
        return ids;
    }

    /**
     * Returns null when the context is null, the lookup throws or the service is not a
     * ShortcutManager; callers treat null as unsupported.
     */
    public static ShortcutManager getShortcutManager(Context context) {
        if (context == null) {
            return null;
        }
        try {
            Object service = context.getSystemService(Context.SHORTCUT_SERVICE);
            return service instanceof ShortcutManager ? (ShortcutManager) service : null;
        } catch (Throwable ignored) {
            return null;
        }
    }
}
