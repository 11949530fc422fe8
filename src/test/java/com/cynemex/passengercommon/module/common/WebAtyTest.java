/*
 * Checks the in-app web page screen opened with a title. Robolectric loads no real page, so the
 * tests call the WebViewClient's callbacks by hand to end a load or make it fail. A finished load
 * hides the loading cover, and a failed load shows a fail layout whose retry button reloads the
 * same URL. The button stays on offer for three retries and is hidden after the fourth failure.
 */
package com.cynemex.passengercommon.module.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import szaz.taxi.passenger.R;
import testing.Jobs;
import testing.Screens;

@RunWith(RobolectricTestRunner.class)
public class WebAtyTest {
    private StubServer server;
    private WebAty screen;
    private WebView webView;
    private String url;

    @Before
    public void open() throws Exception {
        server = Jobs.startServer();
        // The URL is the first entry in the stub server's help list.
        url = ((JSONArray) Screens.post("/api/common/help")).getJSONObject(0).getString("url");
        Activity caller = Screens.caller();
        WebAty.startWithTitle(caller, url, "帮助");
        screen = Screens.openStarted(caller, WebAty.class);
        webView = screen.findViewById(R.id.webView);
    }

    @After
    public void stop() {
        Jobs.stopServer(server);
    }

    @Test
    public void showsThePageUnderItsTitle() {
        assertEquals("帮助", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // The loading cover stays up until the page reports it has finished.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layBG).getVisibility());

        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertEquals(View.GONE, screen.findViewById(R.id.layBG).getVisibility());
    }

    @Test
    public void aFailedLoadOffersThreeRetries() {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        View again = screen.findViewById(R.id.btnAgain);
        for (int tries = 0; tries < 3; tries++) {
            // An error reported before the finish callback makes the load count as failed.
            client.onReceivedError(webView, -2, "net::ERR_CONNECTION_REFUSED", url);
            client.onPageFinished(webView, url);
            assertEquals(View.VISIBLE, screen.findViewById(R.id.layFail).getVisibility());
            assertEquals(View.VISIBLE, again.getVisibility());

            // A retry hides the fail layout and loads the same URL again.
            again.performClick();
            assertEquals(View.GONE, screen.findViewById(R.id.layFail).getVisibility());
            assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        }
        // The fourth failure, after three retries have been used.
        client.onReceivedError(webView, -2, "net::ERR_CONNECTION_REFUSED", url);
        client.onPageFinished(webView, url);
        // The button becomes INVISIBLE rather than GONE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, again.getVisibility());
    }
}
