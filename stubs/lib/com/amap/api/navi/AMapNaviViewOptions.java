// Stand-in for AMap's com.amap.api.navi.AMapNaviViewOptions: the real navi view needs
// Android-only native code; the stand-in AMapNaviView only keeps these options.
package com.amap.api.navi;

import android.graphics.Bitmap;

/**
 * Apart from screenAlwaysBright, each field is private and never read, so these setters change
 * nothing here, unlike AMap, where they restyle the navigation view.
 */
public class AMapNaviViewOptions {

    private int tilt;
    private boolean cameraInfoUpdateEnabled = true;
    private int leaderLineColor = -1;
    private Bitmap carBitmap;
    private Bitmap startPointBitmap;
    private Bitmap endPointBitmap;
    private boolean layoutVisible = true;
    boolean screenAlwaysBright = true;
    private boolean settingMenuEnabled;
    private boolean trafficBarEnabled = true;
    private boolean trafficInfoUpdateEnabled = true;

    public AMapNaviViewOptions() {
    }

    public void setTilt(int tilt) {
        this.tilt = tilt;
    }

    public void setCameraInfoUpdateEnabled(boolean enabled) {
        cameraInfoUpdateEnabled = enabled;
    }

    /** The colour of the line to the end point; -1 turns it off. */
    public void setLeaderLineEnabled(int color) {
        leaderLineColor = color;
    }

    public void setCarBitmap(Bitmap bitmap) {
        carBitmap = bitmap;
    }

    public void setStartPointBitmap(Bitmap bitmap) {
        startPointBitmap = bitmap;
    }

    public void setEndPointBitmap(Bitmap bitmap) {
        endPointBitmap = bitmap;
    }

    public void setLayoutVisible(boolean visible) {
        layoutVisible = visible;
    }

    public void setScreenAlwaysBright(boolean bright) {
        screenAlwaysBright = bright;
    }

    public void setSettingMenuEnabled(Boolean enabled) {
        settingMenuEnabled = enabled;
    }

    public void setTrafficBarEnabled(Boolean enabled) {
        trafficBarEnabled = enabled;
    }

    public void setTrafficInfoUpdateEnabled(boolean enabled) {
        trafficInfoUpdateEnabled = enabled;
    }
}
