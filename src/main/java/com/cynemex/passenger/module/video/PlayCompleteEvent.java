/*
 * EventBus message that VideoPlayView posts with true when playback ends on its own; VideoMainAty
 * then shows the reward dialog.
 */
package com.cynemex.passenger.module.video;

public class PlayCompleteEvent {
    public PlayCompleteEvent(boolean completed) {
        this.completed = completed;
    }

    public boolean getCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    private boolean completed = false;
}
