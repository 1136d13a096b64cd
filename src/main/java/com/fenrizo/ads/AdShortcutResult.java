/*
 * Immutable outcome of a shortcut update: a success flag, one of the CODE_ constants, a message,
 * the published count and the ids reported with it. The factories fill in a default message and
 * force the count to fit success or failure.
 */
package com.fenrizo.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Result returned after the SDK attempts to update this app's shortcuts. */
public final class AdShortcutResult {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_UNSUPPORTED = 1;
    public static final int CODE_BLOCKED_BY_AD_SWITCH = 2;
    public static final int CODE_INVALID_REQUEST = 3;
    public static final int CODE_TOO_MANY_SHORTCUTS = 4;
    public static final int CODE_RATE_LIMITED = 5;
    public static final int CODE_PUBLISH_FAILED = 6;

    public final boolean success;
    public final int code;
    public final String message;
    public final int publishedCount;
    public final List shortcutIds;

    public AdShortcutResult(boolean success, int code, String message,
                            int publishedCount, List ids) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.publishedCount = publishedCount;
        // The ids are copied into an unmodifiable list, so later changes to the caller's list
        // don't show here; null becomes an empty list.
        shortcutIds = Collections.unmodifiableList(
                new ArrayList(ids == null ? Collections.EMPTY_LIST : ids));
    }

    public static AdShortcutResult success(String message, int publishedCount, List<String> ids) {
        // A blank message becomes the default text and any other message is trimmed; a negative
        // count is raised to 0, so -3 becomes 0.
        String resolved = message == null || message.trim().isEmpty()
                ? "shortcuts updated" : message.trim();
        return new AdShortcutResult(true, CODE_SUCCESS, resolved,
                Math.max(0, publishedCount), ids);
    }

    public static AdShortcutResult failure(int code, String message, List<String> ids) {
        String resolved = message == null || message.trim().isEmpty()
                ? "shortcuts update failed" : message.trim();
        // A failure always reports a published count of 0, whatever the caller intended.
        return new AdShortcutResult(false, code, resolved, 0, ids);
    }

    public int getCode() { return code; }
    public String getMessage() { return message; }

    /** Number of shortcuts published for the current application. */
    public int getPublishedCount() { return publishedCount; }

    /** Shortcut ids reported with this result. */
    public List<String> getShortcutIds() { return shortcutIds; }

    public boolean isBlockedByAdSwitch() {
        return code == CODE_BLOCKED_BY_AD_SWITCH;
    }

    public boolean isSuccess() { return success; }
    /**
     * True for every code other than CODE_UNSUPPORTED, including other failures such as
     * CODE_RATE_LIMITED.
     */
    public boolean isSupported() {
        return code != CODE_UNSUPPORTED;
    }
}
