/*
 * Handles the two buttons of one feedback prompt, complain and dismiss; the shared AtomicBoolean
 * lets only the first press act. Both close the current FeedbackManager dialog, or clear its state
 * when none is showing. complain also resets the trigger count and opens the configured feedback
 * page for the event on a usable Activity.
 */
package feedback;

import android.app.Activity;
import android.app.Dialog;

import com.fenrizo.ads.AdFeedbackConfig;
import com.fenrizo.ads.AdFeedbackEvent;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FeedbackDialogActions implements AdFeedbackConfig.DialogActions {

    public final AtomicBoolean handled;
    public final Activity activity;
    public final AdFeedbackEvent event;

    public FeedbackDialogActions(AtomicBoolean handled, Activity activity, AdFeedbackEvent event) {
        this.handled = handled;
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void complain() {
        if (!handled.compareAndSet(false, true)) return;
        FeedbackManager.triggerCount = 0;
        Dialog currentDialog = FeedbackManager.dialog;
        // With no dialog, only the showing flag is cleared. A showing dialog is dismissed, and the
        // dismiss listener set in FeedbackManager.show clears dialog and showing. A dialog not
        // showing is dropped here directly.
        if (currentDialog == null) {
            FeedbackManager.showing = false;
        } else if (currentDialog.isShowing()) {
            currentDialog.dismiss();
        } else {
            FeedbackManager.dialog = null;
            FeedbackManager.showing = false;
        }

        AdFeedbackConfig currentConfig = FeedbackManager.config;
        AdFeedbackConfig.Navigator navigator = currentConfig != null ? currentConfig.getNavigator() : null;
        // Tries the Activity given at construction, then the last tracked one. Navigation is
        // skipped when neither qualifies or no navigator is configured.
        Activity target = FeedbackManager.findActivity(activity, currentConfig);
        if (navigator != null && target != null) {
            navigator.openFeedback(target, event);
        }
    }

    @Override
    public void dismiss() {
        if (!handled.compareAndSet(false, true)) return;
        Dialog currentDialog = FeedbackManager.dialog;
        // Same three-way close as in complain, without resetting the count or navigating.
        if (currentDialog == null) {
            FeedbackManager.showing = false;
        } else if (currentDialog.isShowing()) {
            currentDialog.dismiss();
        } else {
            FeedbackManager.dialog = null;
            FeedbackManager.showing = false;
        }
    }
}
