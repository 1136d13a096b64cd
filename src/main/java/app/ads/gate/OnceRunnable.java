/*
 * Runs the wrapped action on the first call only; later calls return at once, and a null action is
 * just marked as run.
 */
package app.ads.gate;

public final class OnceRunnable implements Runnable {
    public final Runnable action;
    public boolean ran;

    public OnceRunnable(Runnable action) {
        this.action = action;
    }

    @Override
    public void run() {
        if (ran) {
            return;
        }
        ran = true;
        if (action != null) {
            action.run();
        }
    }
}
