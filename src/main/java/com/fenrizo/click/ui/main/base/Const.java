/*
 * Holds three public string constants with no behavior; callers read them by name.
 */
package com.fenrizo.click.ui.main.base;

public final class Const {
    public static final String PREF_NAME = "app_prefs";
    public static final String PRIVACY_AGREED = "privacy_agreed";
    public static final String GUIDE_SHOWED = "guide_showed";
}
