/*
 * Process-wide role flag: passenger until setDriver is called, with getters that report the role
 * as a boolean or as the server's role code.
 */
package app.state;

import com.cynemex.base.AppConfig;

public class RoleState {
    //true为司机角色，false为乘客角色
    private static boolean isDriver;

    public static void setPassenger() {
        isDriver = false;
    }

    public static String getBuildTag() {
        return AppConfig.channelId;
    }

    public static String getRoleCode() {
        //0为司机，1为乘客
        return isDriver ? "0" : "1";
    }

    public static boolean isPassenger() {
        return !isDriver;
    }

    public static boolean isDriverRole() {
        return isDriver;
    }

    public static void setDriver() {
        isDriver = true;
    }
}
