/*
 * Undoes a scheduled action; MainThreadScheduler returns one for each post.
 */
package app.ads.gate;

public interface Cancellable {
    void cancel();
}
