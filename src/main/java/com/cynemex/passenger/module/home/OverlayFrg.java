/*
 * Runs the overlay drawn on top of the map: a centre pin with a count label, an address bubble
 * with a pointer triangle, a panel and a wave animation. startWave and stopWave switch visibility
 * between the panel and the wave layout and record the state in waveRunning. setAddress shows the
 * bubble only when a name is given, and startJump replays a jump animation on the pin and panel.
 * All views are looked up in onCreateView; setters that check for null can run before that without
 * effect.
 */
package com.cynemex.passenger.module.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynemex.base.BaseFrg;
import com.cynemex.base.widget.wave.WaveLayout;
import com.cynemex.passenger.R;
import com.cynemex.passenger.util.TextHelper;

/**
 * 地图覆盖层碎片
 *
 */
public class OverlayFrg extends BaseFrg {
    View centerView;
    ImageView pinImage;
    TextView numText;
    TextView addrText;
    LinearLayout addrLayout;
    ImageView triangleImage;
    LinearLayout panelLayout;
    WaveLayout waveLayout;
    Animation jumpAnim;
    /**
     * Mirrors whether startWave or stopWave was called last; it starts false.
     */
    private boolean waveRunning;

    public OverlayFrg() {
    }

    /**
     * 显示波纹效果
     */
    public void startWave() {
        // The panel becomes invisible but keeps its space while the wave plays in its place.
        panelLayout.setVisibility(View.INVISIBLE);
        waveLayout.setVisibility(View.VISIBLE);
        waveLayout.start();
        waveRunning = true;
    }

    /**
     * 停止波纹效果
     */
    public void stopWave() {
        panelLayout.setVisibility(View.VISIBLE);
        waveLayout.setVisibility(View.INVISIBLE);
        waveLayout.stop();
        waveRunning = false;
    }

    /**
     * 波纹效果是否在运行中
     */
    public boolean isWaveRunning() {
        return waveRunning;
    }

    /**
     * 创建地图覆盖层碎片
     */
    public static OverlayFrg newInstance() {
        OverlayFrg fragment = new OverlayFrg();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_overlay, null);

        // The jump animation is loaded together with the views, so a non-null jumpAnim in
        // startJump also means pinImage and panelLayout were found.
        jumpAnim = AnimationUtils.loadAnimation(activity, R.anim.jump);

        centerView = rootView.findViewById(R.id.centerView);
        pinImage = (ImageView)rootView.findViewById(R.id.imgPin);
        numText = (TextView)rootView.findViewById(R.id.tvNum);

        addrText = (TextView)rootView.findViewById(R.id.tvAddr);
        addrLayout = (LinearLayout)rootView.findViewById(R.id.layAddr);
        triangleImage = (ImageView)rootView.findViewById(R.id.imgTri);
        panelLayout = (LinearLayout)rootView.findViewById(R.id.lay);
        waveLayout = (WaveLayout)rootView.findViewById(R.id.imgWave);

        // The count is set from the host's selected index as soon as the views exist.
        updateNum();
        return rootView;
    }

    public void updateNum() {
        int type = 0;
        // If the host is not a HomeHost, index 0 is shown.
        if (activity instanceof HomeHost) {
            type = ((HomeHost)activity).getSelectedIndex();
        }
        //按选中项设置数量显示
        TextHelper.showNumber(numText, type);
    }

    public void setNum(int num) {
        // Ignored until onCreateView has found the label.
        if (numText != null) {
            TextHelper.showNumber(numText, num);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public boolean isAddrShown() {
        // Reports false before the views exist; otherwise the bubble's isShown state, which also
        // depends on its parents being visible.
        return addrLayout == null ? false : addrLayout.isShown();
    }

    public void setAddrVisible(boolean v) {
        if (addrLayout == null || triangleImage == null) {
            return;
        }
        if (v) {
            addrLayout.setVisibility(View.VISIBLE);
            triangleImage.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the bubble and its triangle from the layout, rather than leaving empty
            // space.
            addrLayout.setVisibility(View.GONE);
            triangleImage.setVisibility(View.GONE);
        }
    }

    public void setAddress(String name, String addr) {
        if (addrText != null) {
            TextHelper.showAddress(addrText, name, addr);
            // Example: an empty name hides the bubble even when addr has text; a non-empty name
            // shows it.
            setAddrVisible(!TextUtils.isEmpty(name));
        }
    }

    public void startJump() {
        if (jumpAnim != null) {
            //清除上一个动画
            pinImage.clearAnimation();
            panelLayout.clearAnimation();
            //开启新的动画
            pinImage.startAnimation(jumpAnim);
            panelLayout.startAnimation(jumpAnim);
        }
    }

}
