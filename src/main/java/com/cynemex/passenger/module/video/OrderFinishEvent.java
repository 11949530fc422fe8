/*
 * EventBus message that VideoMainAty posts with true when a polled order reaches status 5.
 */
package com.cynemex.passenger.module.video;

public class OrderFinishEvent {
    boolean finished = false;

    public OrderFinishEvent(boolean finished) {
        this.finished = finished;
    }

    public boolean getFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

}
