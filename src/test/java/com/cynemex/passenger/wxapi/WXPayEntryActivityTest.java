/*
 * Checks the pay entry activity. The test builds the intent the payment app sends back, signed
 * with the SDK's checksum, resolves it to WXPayEntryActivity through the manifest alias, and
 * installs a main-looper Handler on MessageDispatcher to catch what the entry sends. Each
 * message's what code is recorded. The handler is cleared after each test so the singleton keeps
 * no listener between tests.
 */
package com.cynemex.passenger.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;



import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.driver.location.MessageDispatcher;

/**
 * WeChat opens szaz.taxi.passenger.wxapi.WXPayEntryActivity with the pay result; the entry hands it to the
 * listener the pay screen set on MessageDispatcher (57 paid, 56 not paid).
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /**
     * The what codes the handler received, in arrival order.
     */
    private final List<Integer> received = new ArrayList<>();

    @After
    public void dropListener() {
        MessageDispatcher.getInstance().setHandler(null);
    }

    /** The intent WeChat sends back after a payment, signed the way the SDK checks it. */
    private static Intent weChatPayResult(int errCode) {
        // PayResp writes its fields, errCode included, into the bundle that becomes the intent's
        // extras. errCode 0 is a paid result and -2 a cancelled one.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "wx-prepay-1";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The content names this app's id. The checksum below is computed by the SDK's own helper
        // over the content, the SDK version and the package, so the entry's check accepts the
        // intent.
        String content = "weixin://sendresp?appid=" + com.cynemex.base.BaseConfig.WX_APP_ID;
        int sdkVersion = 620823552;
        String weChatPackage = "com.tencent.mm";
        Intent intent = new Intent();
        // The component is the alias name in the package, not the class itself; open() checks that
        // it resolves to the class.
        intent.setComponent(new ComponentName("szaz.taxi.passenger", "szaz.taxi.passenger.wxapi.WXPayEntryActivity"));
        intent.putExtras(extras);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", sdkVersion);
        intent.putExtra("_mmessage_appPackage", weChatPackage);
        intent.putExtra("_mmessage_checksum", a.a(content, sdkVersion, weChatPackage));
        return intent;
    }

    private ActivityController<WXPayEntryActivity> open(Intent intent) {
        // The alias WeChat calls resolves to the entry class.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(WXPayEntryActivity.class.getName(), info.activityInfo.targetActivity);
        // The handler runs on the main looper, so messages arrive only when the test idles it.
        MessageDispatcher.getInstance().setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                received.add(msg.what);
            }
        });
        // setup runs create, start and resume, and the entry reads the intent during these steps.
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
    }

    @Test
    public void paidResultReachesThePayScreenAsSuccessAndTheEntryCloses() {
        ActivityController<WXPayEntryActivity> controller = open(weChatPayResult(0));
        // Idling the main looper delivers the posted message to the handler.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one message, 57, for a paid result.
        assertEquals(List.of(57), received);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void cancelledPaymentReachesThePayScreenAsFailure() {
        open(weChatPayResult(-2));
        shadowOf(Looper.getMainLooper()).idle();

        // A cancelled payment gives exactly one message, 56.
        assertEquals(List.of(56), received);
    }
}
