/*
 * Mutable slot for the current close grace timer, shared between RewardAdCallback and the gate's
 * actions.
 */
package app.ads.gate;

public final class TimeoutHolder {
    public Cancellable timeout;
}
