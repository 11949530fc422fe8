/*
 * Supplies AMap with a custom info window. Each request inflates lay_window and puts the text last
 * given to setInfoText into its tvTaxiInfo view. The text is one shared field, so every marker
 * shows the same text until it is changed.
 */
package com.cynemex.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

/**
 * 地图window帮助类
 */
public class InfoWindowHelper implements AMap.InfoWindowAdapter {
    private Context context;
    private TextView infoView;
    private static InfoWindowHelper instance;
    private CharSequence infoText;

    public InfoWindowHelper(Context context) {
        super();
        this.context = context;
    }

    /**
     * Only the application context of the first caller is kept; contexts passed on later calls are ignored.
     */
    public static InfoWindowHelper getInstance(Context ctx) {
        if (instance == null) {
            // The application context outlives any activity, so the cached instance does not hold
            // an activity.
            instance = new InfoWindowHelper(ctx.getApplicationContext());
        }
        return instance;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Inflates a fresh view on every call; infoView always refers to the most recent one.
        View localView = LayoutInflater.from(this.context).inflate(R.layout.lay_window, null);
        this.infoView = ((TextView) localView.findViewById(R.id.tvTaxiInfo));
        this.infoView.setText(infoText);
        return localView;
    }

    public void setInfoText(CharSequence text) {
        this.infoText = text;
    }

    @Override
    public View getInfoContents(Marker arg0) {
        return null;
    }
}
