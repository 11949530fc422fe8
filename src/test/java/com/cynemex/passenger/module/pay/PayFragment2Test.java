package com.cynemex.passenger.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.content.pm.Signature;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynemex.passengercommon.data.entity.OrderInfo;
import com.cynemex.passengercommon.module.ad.SelectVoucherActivity;
import com.cynemex.passengercommon.module.order.OrderDetailAty;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ActivityReflector;

import szaz.taxi.passenger.R;
import testing.Jobs;
import testing.Orders;
import testing.Screens;

/** The trip ended and the driver asked for the fare in the app: the pay page. */
@RunWith(RobolectricTestRunner.class)
public class PayFragment2Test {

    /** WeChat's signing certificate, which the WeChat SDK checks before it calls the app installed. */
    static final String WECHAT_SIGNATURE =
            "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302"
            + "383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355"
            + "040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564"
            + "313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f"
            + "706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a17"
            + "0d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f"
            + "6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f"
            + "6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e742047"
            + "75616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e06035504"
            + "03130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb13"
            + "23670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859"
            + "e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c37355"
            + "0ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c"
            + "8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad"
            + "341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93e"
            + "ce5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    @Rule
    public final Orders.World world = new Orders.World();
    OrderInfo order;
    PayFragment2 pay;

    @Before
    public void setUp() throws Exception {
        order = Orders.driveToDestination(world.server, Orders.callTaxi());
        world.server.price(order.getId(), 30);
        OrderDetailAty aty = Orders.open(Orders.fetch(order.getId()));
        assertEquals(PayFragment2.class, Orders.awaitScreen(aty));
        assertTrue(aty.isFinishing());
        pay = (PayFragment2) Orders.openScreen(aty);
    }

    private Intent weChatOpened() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return intent != null && intent.getComponent() != null && "com.tencent.mm".equals(intent.getComponent().getPackageName()) ? intent : null;
    }

    private String text(int id) {
        return ((TextView) pay.getView().findViewById(id)).getText().toString();
    }

    /** Pay by WeChat: a trade opens on the world.server, WeChat is handed the payment, and the order stays unpaid. */
    @Test
    public void weChatStaysUnpaid() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature(WECHAT_SIGNATURE)};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        // The page WeChat takes payments on (named in its manifest; the SDK opens it).
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.wallet.pay.ui.WalletPayUI");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        Jobs.await(() -> text(R.id.btn_pay).startsWith("确认支付"));

        pay.getView().findViewById(R.id.btn_pay).performClick();

        // The trade the server opened goes to WeChat.
        Jobs.await(() -> weChatOpened() != null);
        assertEquals("NOTPAY", world.server.store.trades.get(0).getString("status"));
        assertEquals(5, world.server.store.order(order.getId()).status);
        assertFalse(pay.getActivity().isFinishing());
    }

    /** Pay in cash: the driver takes it, the page goes on to rating the driver. */
    @Test
    public void cashGoesOnToRating() throws Exception {
        Jobs.await(() -> text(R.id.btn_pay).startsWith("确认支付"));
        pay.getView().findViewById(R.id.cb_cash).performClick();
        pay.getView().findViewById(R.id.btn_pay).performClick();

        assertEquals(EvaluateFragment.class, Orders.awaitScreen(pay.getActivity()));
        assertTrue(pay.getActivity().isFinishing());
    }

    /** A voucher picked from the list stays on the pay button when the pay page comes back into view. */
    @Test
    public void pickedVoucherStaysWhenThePageResumes() throws Exception {
        // The new passenger's 5-yuan voucher is the best for 30 yuan; a 3-yuan one is the other choice.
        world.server.store.grantVoucher(world.server.store.userByMobile(Orders.MOBILE), 3, 0, "分享券", 30);
        Jobs.await(() -> text(R.id.btn_pay).equals("确认支付25.0元"));

        // The voucher list covers the pay page (paused) until a voucher is picked.
        ActivityReflector host = reflector(ActivityReflector.class, pay.getActivity());
        pay.getView().findViewById(R.id.voucher_btn).performClick();
        host.performPause();
        SelectVoucherActivity list = Screens.openStarted(pay.getActivity(), SelectVoucherActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        Jobs.await(() -> rows.getChildCount() == 3);
        assertEquals("分享券", ((TextView) rows.getChildAt(1).findViewById(R.id.voucher_name)).getText().toString());
        rows.getChildAt(1).performClick();
        Jobs.await(() -> text(R.id.btn_pay).equals("确认支付27.0元"));

        // Back on the pay page, which fetches the order again.
        host.performResume(false, "back from the voucher list");
        Orders.settle();
        assertEquals("确认支付27.0元", text(R.id.btn_pay));
    }
}
