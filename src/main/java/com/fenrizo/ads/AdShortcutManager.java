/*
 * Keeps the app's dynamic shortcut list in the shared ShortcutPublisher and pushes it to the
 * system. setShortcuts validates a list, stores it under publisher.lock and publishes it. refresh
 * republishes a snapshot of the stored list with the current ad switch, and clearShortcuts empties
 * the stored list and removes the ids ManagedIdStore returns. Each of these three entry points
 * first swaps the context for its application context and rejects a null one with
 * CODE_INVALID_REQUEST. The intent helpers read the requested shortcut id from an extra.
 */
package com.fenrizo.ads;

import android.content.Context;
import android.content.Intent;

import app.shortcut.ManagedIdStore;
import app.shortcut.PublishPlan;
import app.shortcut.ShortcutManagerBridge;
import app.shortcut.ShortcutPublisher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Publishes and removes dynamic Android app shortcuts.
 */
public final class AdShortcutManager {
    /**
     * Shared state: lock guards shortcuts, which refresh reads and setShortcuts and clearShortcuts
     * write, and bridge performs the support check and the removal.
     */
    public final ShortcutPublisher publisher;

    public AdShortcutManager(ShortcutPublisher publisher) {
        this.publisher = publisher;
    }

    /** Disables the shortcuts recorded as managed and forgets them on success. */
    public AdShortcutResult clearShortcuts(Context context) {
        // Clearing empties the stored list first, so a later refresh publishes nothing even if
        // disabling fails.
        // The application context is preferred so no Activity is retained; the given context is
        // kept if getApplicationContext returns null.
        if (context != null) {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                context = applicationContext;
            }
        }
        if (context == null) {
            return AdShortcutResult.failure(AdShortcutResult.CODE_INVALID_REQUEST, "context == null",
                    Collections.EMPTY_LIST);
        }
        synchronized (publisher.lock) {
            publisher.shortcuts = Collections.EMPTY_LIST;
        }
        // Removal uses the ids loaded from ManagedIdStore rather than the in-memory list, which
        // was already emptied above.
        Set ids = ManagedIdStore.loadManagedIds(context);
        AdShortcutResult result = publisher.bridge.removeShortcuts(context, ids, "This shortcut is unavailable.");
        // Ids are forgotten only when removal succeeds, so after a failure they stay recorded and
        // a later clearShortcuts tries them again.
        if (result.isSuccess()) {
            ManagedIdStore.clearManagedIds(context);
        }
        return result;
    }

    /** Returns the requested shortcut id carried by the intent. */
    public String getShortcutId(Intent intent) {
        if (intent == null) {
            return null;
        }
        try {
            String shortcutId = intent.getStringExtra("com.fenrizo.ads.extra.SHORTCUT_ID");
            // A missing or whitespace-only extra counts as no id; a non-blank value is returned
            // untrimmed, so " a " comes back with its spaces.
            if (shortcutId != null && !shortcutId.trim().isEmpty()) {
                return shortcutId;
            }
        } catch (Throwable ignored) {
            // Malformed extras can throw while being read.
        }
        return null;
    }

    /** Returns whether shortcuts are supported. */
    public boolean isSupported(Context context) {
        ShortcutManagerBridge bridge = publisher.bridge;
        if (context != null) {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                context = applicationContext;
            }
        }
        // A null context is passed to the bridge as is, and the bridge decides the answer.
        return bridge.isSupported(context);
    }

    /** Republishes the last accepted shortcut list for the current ad state. */
    public AdShortcutResult refresh(Context context) {
        if (context != null) {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                context = applicationContext;
            }
        }
        if (context == null) {
            return AdShortcutResult.failure(AdShortcutResult.CODE_INVALID_REQUEST, "context == null",
                    Collections.EMPTY_LIST);
        }
        // If AdSdk.isAdsEnabled throws, publishing goes ahead with ads treated as disabled.
        boolean adsEnabled = false;
        try {
            adsEnabled = AdSdk.isAdsEnabled();
        } catch (Throwable ignored) {
        }
        ArrayList shortcuts;
        // Copying under the lock gives publish a snapshot that a concurrent setShortcuts or
        // clearShortcuts cannot change while publish runs outside the lock.
        synchronized (publisher.lock) {
            shortcuts = new ArrayList<>(publisher.shortcuts);
        }
        return publisher.publish(context, adsEnabled, shortcuts);
    }

    /**
     * Replaces every shortcut managed by the current host application.
     */
    public AdShortcutResult setShortcuts(Context context, List<AdShortcut> shortcuts) {
        if (context != null) {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                context = applicationContext;
            }
        }
        if (context == null) {
            return AdShortcutResult.failure(AdShortcutResult.CODE_INVALID_REQUEST, "context == null",
                    Collections.EMPTY_LIST);
        }
        // Validate the list and key the shortcuts by their internal ids.
        PublishPlan plan;
        // A null or empty list is valid and yields an empty plan, so publishing replaces every
        // managed shortcut with none.
        if (shortcuts != null && !shortcuts.isEmpty()) {
            LinkedHashMap<String, AdShortcut> byId = new LinkedHashMap<>();
            ArrayList<String> ids = new ArrayList<>();
            Iterator<AdShortcut> iterator = shortcuts.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    plan = new PublishPlan(Collections.unmodifiableList(new ArrayList<>(byId.values())),
                            Collections.unmodifiableList(ids), null);
                    break;
                }
                AdShortcut shortcut = iterator.next();
                // Validation stops at the first bad entry, and removedIds then holds the internal
                // ids accepted before it; for example, [a, b, a] fails with "duplicate shortcut
                // id: a" and reports the internal ids of a and b.
                if (shortcut == null) {
                    plan = new PublishPlan(Collections.EMPTY_LIST, ids, "shortcut list contains null");
                    break;
                }
                // Duplicates are checked on the internal id derived through trimToNull and
                // prefixId, not on the raw id, and the error message shows the id as trimToNull
                // returned it.
                String id = ShortcutPublisher.trimToNull(shortcut.getId());
                String internalId = ShortcutPublisher.prefixId(id);
                if (internalId == null) {
                    plan = new PublishPlan(Collections.EMPTY_LIST, ids, "shortcut id is empty");
                    break;
                }
                if (byId.containsKey(internalId)) {
                    plan = new PublishPlan(Collections.EMPTY_LIST, ids, "duplicate shortcut id: " + id);
                    break;
                }
                byId.put(internalId, shortcut);
                ids.add(internalId);
            }
        } else {
            plan = new PublishPlan(Collections.EMPTY_LIST, Collections.EMPTY_LIST, null);
        }
        String error = plan.message;
        if (error != null) {
            return AdShortcutResult.failure(AdShortcutResult.CODE_INVALID_REQUEST, error, plan.removedIds);
        }
        boolean adsEnabled;
        // The validated list is stored before publishing, so refresh republishes it even if this
        // publish fails; the ad switch is read afterwards, outside the lock, and stays false if
        // the check throws.
        synchronized (publisher.lock) {
            publisher.shortcuts = plan.shortcuts;
            adsEnabled = false;
        }
        try {
            adsEnabled = AdSdk.isAdsEnabled();
        } catch (Throwable ignored) {
        }
        return publisher.publish(context, adsEnabled, plan.shortcuts);
    }

    /** Returns true when the intent carries a shortcut id. */
    public boolean shouldHandleShortcut(Intent intent) {
        return getShortcutId(intent) != null;
    }

    /**
     * The callback runs synchronously on the calling thread with the same result the two-argument
     * overload returns; a null callback is skipped.
     */
    public void setShortcuts(Context context, List<AdShortcut> shortcuts, AdShortcutCallback callback) {
        AdShortcutResult result = setShortcuts(context, shortcuts);
        if (callback != null) callback.onResult(result);
    }
}
