// Stand-in for AMap's com.amap.api.maps.MapView: the real view renders the map with Android-only
// native code, so this is a plain FrameLayout that holds a stand-in AMap.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final AMap map;

    public MapView(Context context, AMapOptions options) {
        super(context);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    public final void onCreate(Bundle savedInstanceState) {
    }

    public final void onResume() {
    }

    public final void onPause() {
    }

    public final void onDestroy() {
        map.destroy();
    }

    public final void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        map.viewAttached();
    }
}
