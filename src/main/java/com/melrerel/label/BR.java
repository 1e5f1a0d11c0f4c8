/*
 * Integer ids of the label module's bindable names. The mapper's InnerBrLookup mirrors them as
 * strings.
 */
package com.melrerel.label;

public class BR {
  public static final int _all = 0;

  public static final int clickHandler = 1;

  public static final int feedback = 2;
}
