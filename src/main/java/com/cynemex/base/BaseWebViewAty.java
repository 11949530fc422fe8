/*
 * Base activity for screens that show a WebView. initWebView binds the WebView, its error layout
 * and its progress bar, then adds a tag to the user agent, enables JavaScript and installs the two
 * clients. Subclasses fill url or html and call loadContent; the views must be bound first, or the
 * loaders and callbacks dereference null fields. The WebViewClient shows the progress bar and
 * holds back images while a page loads, shows the error layout on failure and keeps links inside
 * the WebView. After each page finishes it calls onPageFinished2 and sends an empty message to the
 * handler set with setHandler.
 */
package com.cynemex.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

@SuppressLint("SetJavaScriptEnabled")
public class BaseWebViewAty extends BaseAty {

    private static final String TAG2 = BaseWebViewAty.class.getSimpleName();
    protected WebView webView;
    protected String url;
    protected String html;
    protected LinearLayout errorLayout;
    protected ProgressBar progressBar;
    public static final String KEY_URL = "url";
    public static final String KEY_HTML = "html";
    public static final String KEY_TITLE = "title";

    //浏览器添加标识
    protected static final String USER_AGENT_SUFFIX = "health";

    /**
     * Optional handler set by setHandler; when it is set, it gets an empty message with what 0
     * after each page finishes loading.
     */
    private Handler handler2;

    protected WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress 100 is not drawn, because onPageFinished hides the bar instead.
            if (newProgress != 100) {
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    };

    protected WebViewClient webViewClient = new WebViewClient() {


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            onPageFinished2(view, url);
            progressBar.setVisibility(View.GONE);
            // Images blocked in onPageStarted are re-enabled here, so the page's text is laid out
            // before its images load.
            webView.getSettings().setLoadsImagesAutomatically(true);
            sendPageFinishedMessage();
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            webView.getSettings().setLoadsImagesAutomatically(false);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A blank document replaces the WebView's own error page, and the error layout is
            // shown on top; loadErrorOnclick is the hook for a retry button.
            loadHtml("<html></html>");
            errorLayout.setVisibility(View.VISIBLE);

        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding with it.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the url itself keeps every link in this WebView, and
            // onPageRedirect sees each URL before it loads.
            onPageRedirect(view, url);
            webView.loadUrl(url);
            return true;
        }

    };

    private void sendPageFinishedMessage() {
        if (handler2 != null) {
            handler2.sendEmptyMessage(0);
        }
    }

    protected void setupWebView() {
        // Looks the views up in the activity's own layout.
        initWebView(null);
    }

    protected void loadContent() {
        // If both url and html are set, both loads start and the html load is issued last; if both
        // are empty, a blank document is loaded.
        if (!TextUtils.isEmpty(url)) {
            errorLayout.setVisibility(View.GONE);
            loadUrl(url);
        }

        if (!TextUtils.isEmpty(html)) {
            errorLayout.setVisibility(View.GONE);
            loadHtml(html);
        }

        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(html)) {
            loadHtml("<html></html>");
        }


    }

    /**
     * 设置webview
     */
    protected void initWebView(View rootView) {
        if (rootView != null) {
            webView = (WebView) rootView.findViewById(R.id.web_view);
            errorLayout = (LinearLayout) rootView.findViewById(R.id.load_error_layout);
            progressBar = (ProgressBar) rootView.findViewById(R.id.webview_progress);
        } else {
            webView = (WebView) findViewById(R.id.web_view);
            errorLayout = (LinearLayout) findViewById(R.id.load_error_layout);
            progressBar = (ProgressBar) findViewById(R.id.webview_progress);
        }

        // The tag is appended with no separator, so the default string ends directly in "health".
        String userAgent = webView.getSettings().getUserAgentString();
        if (!TextUtils.isEmpty(userAgent)) {
            userAgent += USER_AGENT_SUFFIX;
        } else {
            userAgent = USER_AGENT_SUFFIX;
        }
        webView.getSettings().setUserAgentString(userAgent);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setVerticalScrollBarEnabled(false); // 垂直不显示滚动条
        webView.setHorizontalScrollBarEnabled(false); // 水平不显示滚动条
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);

        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);

        // webview水平方向的滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
    }

    /**
     * 设置是否支持变焦，
     *
     * @param supportZoom 是否启用内置缩放控件
     */
    protected void setBuiltInZoomControls2(boolean supportZoom) {
        if (webView != null)
            webView.getSettings().setBuiltInZoomControls(supportZoom);
    }

    /**
     * Sets whether the webView displays on-screen zoom controls.
     * 在Level 11中进行了添加
     *
     * @param flag
     */
    @SuppressLint("NewApi")
    protected void setDisplayZoomControls2(boolean flag) {
        // setDisplayZoomControls exists only from API level 11, hence the version check.
        if (webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setDisplayZoomControls(flag);
        }
    }

    /**
     * Sets whether the WebView loads pages in overview mode, that is, zooms out the content to fit on screen by width.
     */
    protected void setLoadWithOverviewMode2(boolean flag) {
        if (webView != null) {
            webView.getSettings().setLoadWithOverviewMode(flag);
        }
    }

    /**
     * Sets whether the WebView uses a wide viewport.
     */
    protected void setUseWideViewPort2(boolean flag) {
        if (webView != null) {
            webView.getSettings().setUseWideViewPort(flag);
        }
    }

    protected void loadUrl(String url) {
        if (webView != null && !TextUtils.isEmpty(url)) {
            // Cookies are enabled before each URL load; the call does nothing when the WebView is
            // missing or the url is empty.
            initCookies(this, url);
            webView.loadUrl(url);
        }
    }

    protected void loadHtml(String html) {
        // Single-column layout, the largest text size, 100% scale and zoom support are applied to
        // the shared settings, so they also stay in force for later URL loads.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
        webView.setInitialScale(100);
        webView.getSettings().setSupportZoom(true); // 支持缩放
        if (webView != null && !TextUtils.isEmpty(html)) {
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    /**
     * Sets the cache mode of the webview.
     *
     * @param cacheMode
     */
    protected void setCacheMode2(int cacheMode) {
        if (webView != null) {
            webView.getSettings().setCacheMode(cacheMode);
        }
    }

    /**
     * Sets the initial scale of the webview.
     */
    protected void setInitialScale(int scaleInPercent) {
        if (webView != null) {
            webView.setInitialScale(scaleInPercent);
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(true);
        }
        super.onDestroy();
    }

    protected void setHandler(Handler handler) {
        this.handler2 = handler;
    }

    /**
     * 开启Cookie
     *
     * @param context
     * @param url
     */
    protected void initCookies(final Context context, final String url) {
        // CookieManager is a process-wide singleton, so accepting cookies here applies to every
        // WebView in the app.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
    }

    protected void setLayoutAlgorithm2(WebSettings.LayoutAlgorithm algorithm) {
        if (webView != null) {
            webView.getSettings().setLayoutAlgorithm(algorithm);
        }
    }

    /**
     * Hook called with each link URL before the WebView loads it.
     */
    protected void onPageRedirect(WebView view, String url) {
    }

    /**
     * Hook called after each page finishes, before the progress bar is hidden.
     */
    protected void onPageFinished2(View view, String url) {

    }

    public void loadErrorOnclick(View view) {
    }
}
