/*
 * Per-render state carrying the placement id that the show callback reports revenue against.
 */
package ads.gromore.display;

public final class SplashSlotState {
    public String slotId;
    public boolean shown;

    public SplashSlotState(String slotId) {
        this.slotId = slotId;
    }
}
