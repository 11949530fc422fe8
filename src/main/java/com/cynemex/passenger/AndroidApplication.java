/*
 * Application entry point for the passenger app. Start-up first writes static `AppConfig` values,
 * which later steps read to choose the API host. It then registers the order-detail, pay and
 * evaluate fragments and the login and home screens, and starts the map, push, speech,
 * crash-report and, in debug mode only, Stetho libraries. Finally it sends a version report and
 * fetches a server configuration, whose privacy-number flag it keeps in `switchPrivacyNumber`. A
 * video proxy cache is built lazily on first request and stored on the application instance.
 */
package com.cynemex.passenger;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.FileNameGenerator;
import com.facebook.stetho.Stetho;
import com.iflytek.cloud.SpeechUtility;
import com.cynemex.base.AppConfig;
import com.cynemex.base.AppLifecycleTracker;
import com.cynemex.base.BaseApplication;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.button.ResultCallback;
import com.cynemex.base.utils.JsonUtils;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.base.utils.LoginUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.passenger.helper.HttpHelper;
import com.cynemex.passenger.module.home.HomeAty;
import com.cynemex.passenger.module.login.LoginAty;
import com.cynemex.passenger.module.order.EvaluateFragment;
import com.cynemex.passenger.module.order.PassengerOngoingFragment2;
import com.cynemex.passenger.module.order.PassengerOngoingNaviFragment;
import com.cynemex.passenger.module.order.PassengerWaitingFragment;
import com.cynemex.passenger.module.pay.PayFragment;
import com.cynemex.passengercommon.data.bean.CanScanPayBean;
import com.cynemex.passengercommon.data.bean.CanScanPayInfo;
import com.cynemex.passengercommon.module.order.OrderDetailAty;
import com.tencent.bugly.crashreport.CrashReport;

import app.state.RoleState;
import app.config.ApiUrls;
import d.h.a.f.map.VideoCacheUtil;

import java.lang.reflect.Field;

import szaz.taxi.passenger.R;

import org.litepal.LitePalApplication;

public class AndroidApplication extends BaseApplication {

    private static final String TAG = "AndroidApplication";
    /**
     * Created lazily by `getProxyCache` and kept for the application's lifetime.
     */
    private HttpProxyCacheServer proxyCache;
    //虚拟号码开关，取自服务端配置
    public boolean switchPrivacyNumber;

    /**
     * Sets the static config that `onCreate` reads afterwards, so it must run before
     * `ApiUrls.setHost`. With `debugMode` false, the image URL taken from the `api_host` string
     * resource becomes the API host.
     */
    private void initBuildConfig() {
        AppConfig.packageName = getPackageName();
        AppConfig.debugMode = false;
        AppConfig.imageUrl = getString(R.string.api_host);
        AppConfig.serverUrl = "";
        AppConfig.releaseBuild = false;
        AppConfig.channelId = "95128";
        AppConfig.versionName = "";
        AppConfig.deviceToken = "";
        AppConfig.userAgent = "";

        Log.i(TAG, "getBuildConfig: HOST" + AppConfig.imageUrl);
        Log.i(TAG, "getBuildConfig: DEBUG_HOST" + AppConfig.serverUrl);
    }

    /**
     * Builds the video cache with a 512 MB size limit and at most 10 files. Cache file names come
     * from `UrlFileNameGenerator`.
     */
    private HttpProxyCacheServer buildProxyCache() {
        return new HttpProxyCacheServer.Builder(this)
                .maxCacheSize(512L * 1024 * 1024) // 512 MB
                .maxCacheFilesCount(10)
                .fileNameGenerator(new UrlFileNameGenerator())
                .build();
    }


    /**
     * Names cache files from the URL path only. The query string is ignored, so `/v/1.mp4?t=1` and
     * `/v/1.mp4?t=2` share one cache file.
     */
    public class UrlFileNameGenerator implements FileNameGenerator {

        @Override
        public String generate(String url) {
            // `getEncodedPath` keeps percent-escapes as they appear in the URL, so the name does
            // not depend on decoding.
            Uri uri = Uri.parse(url);
            return VideoCacheUtil.sanitize(uri.getEncodedPath()) + "";
        }

    }

    /**
     * Called from the config-fetch callback once the server responds. Until then the flag keeps
     * its default of false.
     */
    public void setSwitchPrivacyNumber(boolean switchPrivacyNumber) {
        this.switchPrivacyNumber = switchPrivacyNumber;
    }

    public boolean getSwitchPrivacyNumber() {
        return switchPrivacyNumber;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Registered first, so that activity lifecycle events from the app's first activity onward
        // are tracked.
        registerActivityLifecycleCallbacks(new AppLifecycleTracker());
        initBuildConfig();
        RoleState.setDriver();

        //设置乘客端Fragment类
        OrderDetailAty.setFragmentClasses(PassengerWaitingFragment.class, PassengerOngoingNaviFragment.class, PassengerOngoingFragment2.class);
        //设置乘客端支付Fragment类
        OrderDetailAty.setPayFragmentClass(PayFragment.class);
        //设置乘客端评价Fragment类
        OrderDetailAty.setDetailFragmentClass(EvaluateFragment.class);

        SDKInitializer.initialize(getApplicationContext());
        LoginUtil.setLoginActivity(LoginAty.class);
        LoginUtil.setHomeActivity(HomeAty.class);
        LoginUtil.setLoginFlag(false);


        JPushInterface.init(this);

        //科大讯飞语音识别初始化
        SpeechUtility.createUtility(this, "appid=" + AppConfig.versionName);

        CrashReport.initCrashReport(getApplicationContext(), AppConfig.userAgent, false);


        Log.d("kai-->", "MyConfig.DEBUG=" + AppConfig.debugMode);
        if (AppConfig.debugMode) {
            Stetho.initialize(Stetho.newInitializerBuilder(this)
                    .enableDumpapp(Stetho.defaultDumperPluginsProvider(this))
                    .enableWebKitInspector(Stetho.defaultInspectorModulesProvider(this)).build());
        }

        // Depends on `initBuildConfig` having run. It picks `serverUrl` in debug mode and
        // `imageUrl` otherwise.
        ApiUrls.setHost(AppConfig.debugMode ? AppConfig.serverUrl : AppConfig.imageUrl);

        /**
         * 上报版本信息
         */
        HttpHelper.getInstance().reportVersion(LitePalApplication.getContext(), null);
        /**
         * 获取配置文件
         */
        HttpHelper.getInstance().fetchProperty(LitePalApplication.getContext(), new ResultCallback() {
            @Override
            public void onSuccess(BaseResponse response, RequestConfig config) {
                // The cast assumes the fetch returns a `CanScanPayBean`. The privacy-number switch
                // is copied from its data.
                CanScanPayBean canScanPayBean = (CanScanPayBean) response;
                CanScanPayInfo canScanPayInfo = canScanPayBean.getData();
                AndroidApplication.this.setSwitchPrivacyNumber(canScanPayInfo.isSWITCH_PRIVACY_NUMBER());
                LogUtils2.i("", "--获取配置文件=--" + JsonUtils.toJson(canScanPayInfo));
            }

            @Override
            public void onFailure(BaseResponse response, RequestConfig config) {
                ToastUtil.getInstance().showShort(response.getMessage());
            }

            @Override
            public void onRawResult(String rawResult, RequestConfig config) {
                ToastUtil.getInstance().showShort("");
            }
        });
    }

    /**
     * The given context's application must be an `AndroidApplication`, otherwise the cast throws
     * `ClassCastException`. The first call builds the cache, and later calls return the same
     * instance.
     */
    public static HttpProxyCacheServer getProxyCache(Context context) {
        AndroidApplication app = (AndroidApplication) context.getApplicationContext();
        HttpProxyCacheServer cache = app.proxyCache;
        if (cache == null) {
            cache = app.buildProxyCache();
            app.proxyCache = cache;
        }
        return cache;
    }

    /**
     * `getField` finds only public fields, including inherited ones. Accessibility is turned on
     * only if it was off, and restored after the read. For a static field, `Field.get` ignores the
     * object argument, so passing `clazz` works.
     */
    private <T> T getStaticField(Class clazz, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Field field = clazz.getField(fieldName);
        boolean accessible = field.isAccessible();
        if (!accessible) field.setAccessible(true);
        T field2 = (T) field.get(clazz);
        if (!accessible) field.setAccessible(false);
        return field2;
    }
}
