/*
 * Immutable holder of a width, a height and an enabled flag; no units or ranges are checked here.
 */
package ads.gromore.display;

public final class ViewSize {
    public final int width;
    public final int height;
    public final boolean enabled;

    public ViewSize(int width, int height, boolean enabled) {
        this.width = width;
        this.height = height;
        this.enabled = enabled;
    }
}
