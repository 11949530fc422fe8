/*
 * Carries no data; receiving it makes MapOverlayFragment recheck location settings.
 */
package com.cynemex.passenger.module.home;

class LocationStatusEvent {
}
