/*
 * Integer init policy codes; GroMoreInitPolicy reads only the first two entries of
 * VALID_POLICY_CODES.
 */
package com.fenrizo.ads.gromore;

public abstract class GroMoreInitPolicyCodes {
  static final int ALWAYS = 2;
  static final int AD_SWITCH_ENABLED = 1;
  public static final int[] VALID_POLICY_CODES = {
      AD_SWITCH_ENABLED,
      ALWAYS,
      3,
      4};
}
