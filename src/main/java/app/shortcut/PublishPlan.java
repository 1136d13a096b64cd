/*
 * Groups a shortcut list, a list of removed ids and a message in final fields set once by the
 * constructor.
 */
package app.shortcut;

import java.util.List;

public final class PublishPlan {
    public final List shortcuts;
    public final List removedIds;
    public final String message;

    public PublishPlan(List shortcuts, List removedIds, String message) {
        this.shortcuts = shortcuts;
        this.removedIds = removedIds;
        this.message = message;
    }
}
