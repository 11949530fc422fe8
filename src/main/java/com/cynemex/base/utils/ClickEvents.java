/*
 * Keeps fixed event-name strings for user actions and passes any event name to PageTracker.onEvent
 * through recordEvent, so a screen reports a click by passing one of these constants with a
 * Context.
 */
package com.cynemex.base.utils;

import android.content.Context;

import analytics.page.tracking.PageTracker;

public class ClickEvents
{
    public static final String ClickEvents_suspend = "suspend";
    public static final String ClickEvents_knock_off = "knock_off";
    public static final String My_Message_click = "my_message_click";
    public static final String Orders_set_click = "orders_set_click";
    public static final String Set_up_click = "set_up_click";
    public static final String Help_click = "help_click";
    public static final String Customer_service_click = "customer_service_click";
    public static final String Ranking_list_click = "ranking_list_click";
    public static final String My_points_click = "my_points_click";
    public static final String My_wallet_click = "my_wallet_click";
    public static final String My_journey_click = "my_journey_click";
    public static final String Station_data_click = "station_data_click";

    /**
     * The name is forwarded unchanged, and nothing here checks that s is one of the constants
     * above, so any string is reported as given.
     */
    public static void recordEvent(final Context context, final String s) {
        PageTracker.onEvent(context, s);
    }
}
