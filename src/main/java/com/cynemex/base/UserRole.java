/*
 * Two user roles, each with an integer code: Driver is 0 and Passenger is 1.
 */
package com.cynemex.base;

public enum UserRole {
    Driver(0),
    Passenger(1);

    private int code;

    UserRole(int i) {
        this.code = i;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * Changes the code on the shared enum constant for the whole process.
     */
    public void setCode(int i) {
        this.code = i;
    }
}
