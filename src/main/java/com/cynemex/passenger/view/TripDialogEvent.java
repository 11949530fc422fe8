package com.cynemex.passenger.view;

/**
 * EventBus event: a type telling what happened on the trip, and the data that goes with it.
 */
public class TripDialogEvent {

    public int type;
    public Object data;

    public TripDialogEvent(int type) {
        this.type = type;
    }

    public TripDialogEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
