/*
 * Holds either a built ShortcutInfo or an error text; publishShortcuts uses info only when error
 * is null.
 */
package app.shortcut;

import android.content.pm.ShortcutInfo;

public final class BuildResult {
    public final ShortcutInfo info;
    public final String error;

    public BuildResult(ShortcutInfo info, String error) {
        this.info = info;
        this.error = error;
    }
}
