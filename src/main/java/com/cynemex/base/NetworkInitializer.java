package com.cynemex.base;

/**
 * Called once before each Volley queue is built. Volley's default stack uses the platform's
 * HTTPS settings as they are, so there is nothing to set up.
 */
public class NetworkInitializer {

    public static void init() {
    }
}
