package com.fenrizo.click;

/**
 * DataBinder mapping table
 */
public class BR {
  /**
   * Zero is the data binding id meaning every bindable property.
   */
  public static final int _all = 0;
}
