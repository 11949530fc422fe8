/*
 * Draws the layer over the home map: the centre pin, a note with the nearby car count or a
 * service-unavailable message, and a warning that opens location settings. It registers with the
 * default EventBus in onCreate and unregisters in onDestroy. While registered it reacts to Record
 * posts about service availability and to LocationStatusEvent posts that recheck location
 * settings. Views are bound only in onCreateView, so the setters rely on that having run. The
 * mapMoving flag changes only through startMoving and stopMoving and is read back through
 * isMapMoving.
 */
package com.cynemex.passenger.module.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cynemex.base.BaseFragment;
import com.cynemex.base.R;
import com.cynemex.base.Record;
import com.cynemex.base.utils.LocationUtil;
import com.cynemex.passenger.helper.PriceTextFormatter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MapOverlayFragment extends BaseFragment {
    View centerView;
    ImageView pinImage;
    TextView carNumText;
    TextView labelText;
    private boolean mapMoving;
    private View warningView;
    private View noteLayout;

    /**
     * Tapping the warning opens the system location settings screen so location can be turned on.
     */
    private void bindLocationSettings() {
        warningView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
    }

    public static MapOverlayFragment newInstance() {
        MapOverlayFragment fragment = new MapOverlayFragment();
        return fragment;
    }

    public void setNoteVisible(boolean show) {
        if (show) {
            noteLayout.setVisibility(View.VISIBLE);
        } else {
            noteLayout.setVisibility(View.GONE);
        }
    }

    public void setPinVisible(boolean show) {
        if (show) {
            pinImage.setVisibility(View.VISIBLE);
        } else {
            pinImage.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing before the views exist, while carNumText is still null. Otherwise it restores
     * the normal note style (dark label, main-colour count, number background), undoing the look
     * that isOpenService applies.
     */
    public void showNearbyOnline(int carCount) {
        if (carNumText != null) {
            labelText.setText("附近在线: ");
            labelText.setTextColor(getResources().getColor(R.color.clr_FF333333));
            carNumText.setTextColor(getResources().getColor(szaz.taxi.passenger.R.color.clr_main_ch));
            PriceTextFormatter.setCarNum(carNumText, carCount);
            noteLayout.setBackgroundResource(szaz.taxi.passenger.R.drawable.home_icon_numb_bg);
        }
    }

    /**
     * Only a disabled Record changes the note: the count is replaced with the unavailable message
     * on the popup background. An enabled Record leaves the note untouched. With the default
     * thread mode this runs on the posting thread.
     */
    @Subscribe
    public void isOpenService(Record record) {
        if (record.isEnabled() == false) {
            labelText.setText("");
            carNumText.setText("当前城市未开通服务");
            carNumText.setTextColor(getResources().getColor(R.color.white));
            noteLayout.setBackgroundResource(szaz.taxi.passenger.R.mipmap.bg_pop);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here rather than in onCreateView keeps the subscription for the whole
        // fragment lifetime, matching the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(szaz.taxi.passenger.R.layout.frg_overlay, null);
        centerView = rootView.findViewById(szaz.taxi.passenger.R.id.centerView);
        pinImage = (ImageView) rootView.findViewById(szaz.taxi.passenger.R.id.imgPin);
        carNumText = (TextView) rootView.findViewById(szaz.taxi.passenger.R.id.tv_carNum);
        labelText = (TextView) rootView.findViewById(szaz.taxi.passenger.R.id.label);

        warningView = rootView.findViewById(szaz.taxi.passenger.R.id.tv_warning);
        noteLayout = rootView.findViewById(szaz.taxi.passenger.R.id.note_layout);

        bindLocationSettings();
        // Shows the provider's count as soon as the views exist.
        refreshCarNum();
        return rootView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationStatusEvent event) {
        // Runs on the main thread; a detached fragment has no context and skips the check,
        // otherwise the warning is shown exactly when location is off.
        Context context = getContext();
        if (context == null) {
            return;
        }

        if (LocationUtil.isLocationEnabled(context)) {
            warningView.setVisibility(View.GONE);
        } else {
            warningView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isMapMoving() {
        return mapMoving;
    }

    /**
     * Shows 0 when the host activity does not implement CarNumProvider.
     */
    public void refreshCarNum() {
        int num = 0;
        if (activity instanceof CarNumProvider) {
            num = ((CarNumProvider) activity).getCarNum();
        }
        PriceTextFormatter.setCarNum(carNumText, num);
    }

    public void showPinDown() {
        pinImage.setImageResource(szaz.taxi.passenger.R.drawable.map_pin_down);
    }

    public void showPinUp() {
        pinImage.setImageResource(szaz.taxi.passenger.R.drawable.map_pin);
    }

    public void startMoving() {
        mapMoving = true;
    }

    public void stopMoving() {
        mapMoving = false;
    }
}
