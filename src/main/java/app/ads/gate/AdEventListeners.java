package app.ads.gate;

public abstract class AdEventListeners {
    /**
     * Both listeners hold no state, so one shared instance each suffices.
     */
    public static final NoOpAdEventListener noOpListener = new NoOpAdEventListener();
    public static final DelegatingAdEventListener delegatingListener = new DelegatingAdEventListener();
}
