/*
 * Integer ids for data binding variables. _all (0) is the id that signals that every property
 * changed.
 */
package com.melrerel.device;

public class BR {
  public static final int _all = 0;

  public static final int clickHandler = 1;

  public static final int cmd = 2;

  public static final int device = 3;

  public static final int firmware = 4;

  public static final int font = 5;

  public static final int model = 6;
}
