/*
 * Shared listeners: one that ignores events, one that forwards them to FeedbackManager.
 */
package app.ads.gate;

public abstract class AdEventListeners {
    public static final NoOpAdEventListener NO_OP = new NoOpAdEventListener();
    public static final DelegatingAdEventListener DELEGATING = new DelegatingAdEventListener();
}
