package com.fenrizo.click.ad;

/**
 * Ad scene key definitions.
 */
public final class AdKeys {
    /**
     * Holds only string constants; the private constructor keeps it from being instantiated.
     */
    private AdKeys() {
    }

    // Splash
    /** Splash on first launch after install */
    public static final String SPLASH_UNINSTALL = "ad_splash_uninstall";
    /** Single splash */
    public static final String SPLASH_SINGLE = "ad_splash_single";
    /** Hot start splash */
    public static final String SPLASH_HOT_START = "ad_splash_hot_start";
    /** Second hot start splash */
    public static final String SPLASH_HOT_START_TWO = "ad_splash_host_two";
    /** Double splash */
    public static final String SPLASH_DOUBLE = "ad_splash_double";

    // Half-screen
    /** Main page enter half-screen */
    public static final String HALF_MAIN_ENTER = "ad_half_main_enter";
    /** Home tab one half-screen */
    public static final String HALF_HOME_TAB_ONE = "ad_half_home_tab_one";
    /** Recorder return half-screen */
    public static final String HALF_RECORDER_RETURN = "ad_half_recorder_return";
    /** Recorder enter half-screen */
    public static final String HALF_RECORDER_ENTER = "ad_half_recorder_enter";
    /** Clicker return half-screen */
    public static final String HALF_CLICKER_RETURN = "ad_half_clicker_return";
    /** Clicker enter half-screen */
    public static final String HALF_CLICKER_ENTER = "ad_half_clicker_enter";
    /** Parameter settings enter half-screen */
    public static final String HALF_PARAMETER_SETTINGS_ENTER = "ad_half_parameter_settings_enter";
    /** Parameter settings return half-screen */
    public static final String HALF_PARAMETER_SETTINGS_RETURN = "ad_half_parameter_settings_return";
    /** Edit task enter half-screen */
    public static final String HALF_EDIT_TASK_ENTER = "ad_half_edit_task_enter";

}
