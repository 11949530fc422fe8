/*
 * Wraps one int, set in the constructor and read back through getValue.
 */
package com.cynemex.passenger.module.login;

public class IntHolder {
    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
