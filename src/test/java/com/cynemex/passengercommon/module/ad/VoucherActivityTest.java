/*
 * Checks the usable-voucher list and the expired-voucher list. Each test logs in its own user on a
 * fresh stub server, grants vouchers through the server's store where needed, opens the screen,
 * and waits for the asynchronous load before reading rows through rowText. The usable list ends
 * with a footer that links to the expired list, and a long list loads further pages as it scrolls.
 * The expired list shows its own footer, or an empty page when the user has no expired vouchers.
 */
package com.cynemex.passengercommon.module.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;
import szaz.taxi.passenger.R;
import testing.Jobs;
import testing.Screens;

@RunWith(RobolectricTestRunner.class)
public class VoucherActivityTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = Jobs.startServer();
    }

    @After
    public void stop() {
        Jobs.stopServer(server);
    }

    /**
     * Shared with SelectVoucherActivityTest. row is a child index among the views the list has
     * laid out, not an adapter position, so it only matches the data order while the list is
     * unscrolled.
     */
    static String rowText(Activity screen, int row, int id) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheUsableVouchersAndLinksToTheExpiredOnes() throws Exception {
        Screens.logIn(server, "13800138201");
        Activity caller = Screens.caller();
        VoucherActivity.start(caller);
        VoucherActivity screen = Screens.openStarted(caller, VoucherActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Two children: the one voucher row and the load-more footer at index 1.
        Jobs.await(() -> list.getChildCount() == 2);

        assertEquals("新用户专享券", rowText(screen, 0, R.id.voucher_name));
        assertEquals("￥5", rowText(screen, 0, R.id.voucher_money));
        assertEquals("满10元可用", rowText(screen, 0, R.id.property));
        TextView footer = list.getChildAt(1).findViewById(R.id.tvLoadMoreEnd);
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals("没有更多券了 | 查看已失效的券 >", footer.getText().toString());

        // The footer's link starts the expired list; Robolectric does not run it, so the test
        // reads the intent that was started instead.
        footer.performClick();
        assertEquals(InvalidVoucherActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLongListLoadsTheNextPagesAsItScrolls() throws Exception {
        Screens.logIn(server, "13800138204");
        Store.User user = server.store.userByMobile("13800138204");
        // Eleven extra vouchers push the list beyond its first page.
        for (int i = 0; i < 11; i++) {
            server.store.grantVoucher(user, 3, 0, "分享券" + i, 30);
        }
        Activity caller = Screens.caller();
        VoucherActivity.start(caller);
        VoucherActivity screen = Screens.openStarted(caller, VoucherActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // After the first page the adapter reports 11 items.
        Jobs.await(() -> list.getAdapter().getItemCount() == 11);

        // Scrolls far past the end so the list asks for its next page.
        list.scrollBy(0, 10000);
        // The next page raises the count from 11 to 13.
        Jobs.await(() -> list.getAdapter().getItemCount() == 13);
        // A further scroll loads nothing more; it only brings the end footer into view.
        list.scrollBy(0, 10000);
        // Looked up after scrolling because the footer is only laid out once it comes into view.
        TextView footer = screen.findViewById(R.id.tvLoadMoreEnd);
        Jobs.await(() -> footer.getVisibility() == View.VISIBLE);
        assertEquals("没有更多券了 | 查看已失效的券 >", footer.getText().toString());
        // The count stays at 13, so reaching the end did not load a duplicate page.
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void expiredVouchersListTheServersExpiredOnes() throws Exception {
        Screens.logIn(server, "13800138202");
        Store.User user = server.store.userByMobile("13800138202");
        server.store.grantVoucher(user, 8, 0, "过期券", -1);
        Activity caller = Screens.caller();
        InvalidVoucherActivity.start(caller);
        InvalidVoucherActivity screen = Screens.openStarted(caller, InvalidVoucherActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        Jobs.await(() -> list.getChildCount() == 2);

        assertEquals("过期券", rowText(screen, 0, R.id.voucher_name));
        assertEquals("无门槛", rowText(screen, 0, R.id.property));
        // The expired list's footer has no link to another list.
        assertEquals("没有更多券了", ((TextView) list.getChildAt(1).findViewById(R.id.tvLoadMoreEnd)).getText().toString());
        // With one expired voucher the empty page stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void noExpiredVouchersShowsTheEmptyPage() throws Exception {
        Screens.logIn(server, "13800138203");
        Activity caller = Screens.caller();
        InvalidVoucherActivity.start(caller);
        InvalidVoucherActivity screen = Screens.openStarted(caller, InvalidVoucherActivity.class);
        TextView empty = screen.findViewById(R.id.empty_tv);
        // The empty text appears once the load finishes, which marks the point to check the page.
        Jobs.await(() -> empty.getText().length() > 0);

        assertEquals("暂无代金券", empty.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_layout).getVisibility());
    }
}
