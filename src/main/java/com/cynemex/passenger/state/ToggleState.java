/*
 * Holds two mutable flags, vibrate and sound, with getters and setters; the one-argument
 * constructor leaves sound at Java's default of false.
 */
package com.cynemex.passenger.state;

public class ToggleState {

    boolean vibrate;
    boolean sound;

    public ToggleState(boolean vibrate, boolean sound) {
        this.vibrate = vibrate;
        this.sound = sound;
    }

    public boolean getSound() {
        return sound;
    }

    public boolean getVibrate() {
        return vibrate;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public ToggleState(boolean vibrate) {
        this.vibrate = vibrate;
    }
}
