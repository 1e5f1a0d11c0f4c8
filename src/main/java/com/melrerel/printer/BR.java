/*
 * Holds bindable property ids, where 0 (_all) marks every property at once.
 */
package com.melrerel.printer;

public class BR {
  public static final int _all = 0;

  public static final int onClick = 1;
}
