/*
 * Shows the page from the "url" extra in a WebView with JavaScript on and a NativeObject bridge. A
 * loading cover and a failure layout go with it, and the retry button can be pressed at most three
 * times. The WebViewClient callbacks record whether the last load failed and which URL finished
 * last; onPageFinished then shows either the failure layout or the page. In monitor mode, back
 * (hardware or top-left) reloads the starting URL instead of leaving, once the page has moved
 * elsewhere. The static start methods build the launching intent and add only the extras that are
 * non-empty.
 */
package com.cynemex.passengercommon.module.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.cynemex.base.BaseAty;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.passengercommon.data.NativeObject;

public class WebAty extends BaseAty {
    private static final String TAG = "WebAty"; // 打印日志的tag
    private WebView webView;
    /**
     * Counts retry presses, capped at 3. At 3, updateErrorState hides the retry button.
     */
    private int retryCount;
    private View loadingView;
    private View failLayout;
    private View againButton;
    /**
     * Set by onReceivedError and reset before each load. onPageFinished reads it to pick between
     * the failure layout and the page.
     */
    private boolean loadFailed;
    /**
     * Read from the "monitor" extra; enables the back-to-start rule in canGoBackInWeb.
     */
    boolean monitor;
    //最后一次加载的url
    String currentUrl = "";

    /**
     * The title falls back to empty when the extra is missing. The views must be found before
     * setupWebView, because it shows loadingView and starts the first load.
     */
    private void initViews() {
        ImageView topLeft = ((ImageView) findViewById(szaz.taxi.passenger.R.id.imgTopLeft));
        topLeft.setImageResource(szaz.taxi.passenger.R.drawable.sel_topleft);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        } else {
            LogUtils2.debug("WebAty", "WebAty" + " --- 没有获取到title！");
            setTitleText("");
        }
        ensureLoadingDialog();
        url = getIntent().getStringExtra("url");
        webView = ((WebView) findViewById(szaz.taxi.passenger.R.id.webView));

        loadingView = findViewById(szaz.taxi.passenger.R.id.layBG);
        failLayout = findViewById(szaz.taxi.passenger.R.id.layFail);
        againButton = findViewById(szaz.taxi.passenger.R.id.btnAgain);
        setupWebView(url);
    }

    /**
     * Example: start url "a", page now at "b": true, so back reloads "a". Once onPageFinished
     * reports "a" again, back leaves normally. Outside monitor mode it is always false.
     */
    private boolean canGoBackInWeb() {
        //monitor模式下，当前页面不是初始url时返回初始页面
        return monitor && !TextUtils.isEmpty(currentUrl) && !currentUrl.equals(url);
    }

    /**
     * Goes back to the starting url, not currentUrl. Unlike btnAgain it does not count toward the
     * retry limit.
     */
    private void reloadPage() {
        loadFailed = false;
        loadingView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    /**
     * The loading dialog is hidden in both branches. On failure, loadingView stays visible as a
     * cover behind failLayout, and the retry button disappears after three retries.
     */
    private void updateErrorState(boolean showErrorPage) {
        hideLoading();
        if (showErrorPage) {
            loadingView.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.VISIBLE);
            if (retryCount >= 3) {
                againButton.setVisibility(View.INVISIBLE);
            } else {
                againButton.setVisibility(View.VISIBLE);
            }
        } else {
            loadingView.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
        }
    }

    @SuppressLint("JavascriptInterface")
    private void setupWebView(String url) {
        /**
         * 覆写shouldOverrideUrlLoading实现内部显示网页
         */
        WebSettings localWebSettings = webView.getSettings();
        // Caching is off, so every load, including retries and reloads, goes to the network.
        localWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置缓存
        localWebSettings.setJavaScriptEnabled(true);
        loadFailed = false;
        loadingView.setVisibility(View.VISIBLE);
        showLoading();
        LogUtils2.debug(TAG, "WebAty" + " --- loadUrl=" + url);
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // Script on the page can call NativeObject under the name "NativeObject". Its share-award
        // setup is bound to this activity's onCreate and onDestroy.
        webView.addJavascriptInterface(new NativeObject(), "NativeObject");

        webView.setWebViewClient(new WebViewClient() {

            /**
             * 网页加载出错时调用，标记加载失败
             * @param webView  是webView对象
             * @param i  错误码
             * @param s  报错的原因
             * @param s1  访问失败的地址
             */
            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                // Only sets the flag; the UI changes when onPageFinished follows.
                loadFailed = true;
                super.onReceivedError(webView, i, s, s1);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }

            /**
             * tel:链接打开拨打电话的界面，其他链接交给默认处理
             * @param view
             * @param url  跳转的链接
             * @return  是否已处理该链接
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A tel: link is opened with ACTION_VIEW, which hands it to the dialer. Returning
                // true keeps the WebView from loading it.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }

            //页面加载完成时调用
            @Override
            public void onPageFinished(WebView view, String url) {
                // Kept for canGoBackInWeb, which compares it with the starting url.
                currentUrl = url;
                LogUtils2.info(TAG, "-----> currentUrl = " + currentUrl);
                updateErrorState(loadFailed);
                super.onPageFinished(view, url);
            }

        });
    }

    /**
     * 重新加载网络
     *
     * @param view
     */
    public void btnAgain(View view) {
        // Hides the failure layout and counts the retry, up to 3. onPageFinished decides whether
        // the failure comes back. Example: the third press sets the count to 3, so if that load
        // fails too, the retry button stays hidden.
        loadFailed = false;
        failLayout.setVisibility(View.GONE);
        if (retryCount < 3) {
            retryCount++;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Same rule as topLeftClick: in monitor mode, away from the start page, back reloads the
        // start page.
        if (canGoBackInWeb()) {
            reloadPage();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle onSavedInstanceState) {
        super.onCreate(onSavedInstanceState);
        setContentView(szaz.taxi.passenger.R.layout.aty_web);
        // A missing extra reads as false, so normal back behaviour is the default.
        monitor=getIntent().getBooleanExtra("monitor",false);
        initViews();
        // Paired with finishShareAwards in onDestroy.
        NativeObject.initShareAwards(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NativeObject.finishShareAwards();
    }

    //返回键
    @Override
    public void topLeftClick(View view) {
        if (canGoBackInWeb()) {
            reloadPage();
        } else {
            super.topLeftClick(view);
        }
    }

    /**
     * Empty url or title is left out, so the activity sees it as absent. monitor is put only when
     * true.
     */
    public static void start(Context context, String url, String title,boolean monitor) {
        Intent intent = new Intent(context, WebAty.class);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        if (monitor) {
            intent.putExtra("monitor", monitor);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到Web界面，可以传入string型的url和int型的标题资源
     *
     * @param context
     * @param url
     * @param titleRes
     */
    public static void startWithTitleRes(Context context, String url, int titleRes) {
        // If the resource cannot be read, the title stays empty and startWithTitle then omits it,
        // so the page opens with a blank title.
        String title = "";
        try {
            title = context.getString(titleRes);
        } catch (Exception e) {
            LogUtils2.info("WebAty", "WebAty" + " --- 没有找到相应的资源文件！");
        }
        startWithTitle(context, url, title);
    }

    /**
     * 跳转到Web界面，可以传入string型的url和标题
     *
     * @param context
     * @param url
     * @param title
     */
    public static void startWithTitle(Context context, String url, String title) {
        // Same as start without the monitor extra, so back always leaves the activity.
        Intent intent = new Intent(context, WebAty.class);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }

        context.startActivity(intent);
    }

    /**
     * Starting address, replaced in initViews by the intent extra. reloadPage and btnAgain always
     * load this, never currentUrl.
     */
    private String url = "";

}
