/*
 * Declares a single refresh callback that takes no arguments and returns nothing.
 */
package com.cynemex.passenger.module.home;

public interface Refreshable {
    void refresh();
}
