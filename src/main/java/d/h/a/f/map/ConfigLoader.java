package d.h.a.f.map;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cynemex.base.NetworkInitializer;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.ParamMap;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.button.RequestHelper;
import com.cynemex.base.button.ResultCallback;
import com.cynemex.passengercommon.data.entity.MyConfig;

import app.config.ApiUrls;
import app.state.RoleState;
import app.util.map.ShareConfigManager;

/**
 * Loads the app's Android config (the share page: open, host, title, picture) from the server
 * into ShareConfigManager, where the menu and the about page read it. A failed load keeps the
 * config there was.
 */
public class ConfigLoader implements ResultCallback {

    private static final ConfigLoader instance = new ConfigLoader();

    private RequestQueue requestQueue;

    public static ConfigLoader getInstance() {
        return instance;
    }

    public void loadConfig(Context context) {
        if (requestQueue == null) {
            NetworkInitializer.init();
            requestQueue = Volley.newRequestQueue(context);
        }
        RequestHelper.sendRequest(requestQueue, "androidConfig", ApiUrls.androidConfigUrl(), HttpMethod.POST,
                ConfigBean.class, new ParamMap.ParamMapBuilder().withString("isDriver", RoleState.getRoleCode()).build(),
                this, new RequestConfig(false, false));
    }

    @Override
    public void onSuccess(BaseResponse response, RequestConfig config) {
        ShareConfigManager.getInstance().setConfig(((ConfigBean) response).getData());
    }

    @Override
    public void onFailure(BaseResponse response, RequestConfig config) {
    }

    @Override
    public void onRawResult(String result, RequestConfig config) {
    }

    /** The reply: the config in data. */
    public static class ConfigBean extends BaseResponse {
        private MyConfig data;

        public MyConfig getData() {
            return data;
        }

        public void setData(MyConfig data) {
            this.data = data;
        }
    }
}
