/*
 * Mutable holder for two public boolean flags that are set together at construction.
 */
package com.cynemex.base;

public class TogglePair {
  public boolean primary, secondary;

  public TogglePair(boolean primary, boolean secondary) {
    this.primary = primary;
    this.secondary = secondary;
  }


}
