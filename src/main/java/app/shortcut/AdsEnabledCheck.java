package app.shortcut;

/**
 * Answers whether ads are currently enabled; shortcuts are published only while it returns true.
 */
public interface AdsEnabledCheck {
    boolean isEnabled();
}
