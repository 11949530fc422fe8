package com.cynemex.passenger.session;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cynemex.base.utils.AppPrefs;
import com.cynemex.passengercommon.data.bean.PassengerBean;
import com.cynemex.passengercommon.data.entity.Passenger;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the logged-in passenger. The reply it came in is kept as JSON in AppPrefs' user info, so
 * the passenger is there again after a restart; null when logged out. Every change posts a
 * PassengerChangeEvent of type 1.
 */
public class PassengerManager {
    /**
     * The key AppPrefs.setUserInfo writes (cleared by the re-login dialog).
     */
    private static final String KEY_USER_INFO = "user_info";

    private static final PassengerManager instance = new PassengerManager();

    private Passenger passenger;
    private boolean loaded;

    private PassengerManager() {
    }

    public static PassengerManager getInstance() {
        return instance;
    }

    public Passenger getPassenger() {
        if (!loaded) {
            loaded = true;
            PassengerBean bean = AppPrefs.getInstance().getObject(KEY_USER_INFO, PassengerBean.class);
            if (bean != null) {
                passenger = bean.getData();
            }
        }
        return passenger;
    }

    /**
     * @param bean the reply passenger came in; its beanJson (or, when unset, the bean itself) is
     *             saved. Both null logs the passenger out.
     */
    public void setPassenger(Passenger passenger, PassengerBean bean) {
        this.passenger = passenger;
        loaded = true;
        String json = "";
        if (passenger != null && bean != null) {
            json = TextUtils.isEmpty(bean.beanJson) ? JSON.toJSONString(bean) : bean.beanJson;
        }
        AppPrefs.getInstance().setUserInfo(json);
        EventBus.getDefault().post(new PassengerChangeEvent(1));
    }

    public static class PassengerChangeEvent {
        private final int type;

        public PassengerChangeEvent(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
