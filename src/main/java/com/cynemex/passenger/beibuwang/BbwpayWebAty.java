/*
 * Web screen for bank payment. It reads the payment URL from the `CONFIG` extra, clears stored
 * cookies, shows a loading dialog and loads the page, then hides the dialog when a page finishes.
 * The screen closes itself once a later resource or a navigation URL contains `bankPayResult`. The
 * back key moves back through the WebView's history before it leaves the screen.
 */
package com.cynemex.passenger.beibuwang;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.cynemex.base.BaseAty;
import com.cynemex.base.utils.LogUtils2;

import szaz.taxi.passenger.R;

/**
 * 北部湾银行支付界面
 */
public class BbwpayWebAty extends BaseAty {

    private String url = "";
    private static final String DEFAULT_URL = "";

    private WebView webView;
    private boolean firstLoad = true;

    /**
     * Cookie removal errors are swallowed, so the page still loads when cookie clearing fails. The
     * loading dialog stays up until `onPageFinished` hides it.
     */
    private void clearCookiesAndLoad() {
        try {
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
        }
        showLoadingDialog(true);
        webView.loadUrl(url);
    }

    /**
     * Must run after `setContentView`, because it looks up views by ID. Loading starts here,
     * before the client is set, but the client's callbacks are delivered later on the main thread.
     */
    public void initViews() {
        url = getIntent().getStringExtra("CONFIG");
        LogUtils2.v("", url);
        ((ImageView) findViewById(R.id.imgTopLeft)).setImageResource(R.drawable.sel_topleft);
        setTitleText("北部湾银行支付");

        ensureLoadingDialog();
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(false);

        clearCookiesAndLoad();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                LogUtils2.d("", "---" + url);
                // The first resource reported never closes the screen, even if its URL contains
                // `bankPayResult`. Only later resources are checked.
                if (firstLoad) {
                    firstLoad = false;
                } else if (url.contains("bankPayResult")) {
                    finish();
                }
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils2.d("", "---" + url);
                // Returning true stops the WebView from loading the result URL, since the screen
                // is closing. Returning false lets any other URL load normally.
                if (url.contains("bankPayResult")) {
                    finish();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_ywt_web);
        initViews();
        // Reset after `initViews` so that the skip-first rule applies to the initial load.
        firstLoad=true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back returns to the previous page while there is WebView history. Only when there is
        // none does it leave the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
}
