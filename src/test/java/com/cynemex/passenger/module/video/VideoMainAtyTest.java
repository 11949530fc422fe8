/*
 * Drives the video screen end to end: a taxi order's red-envelope dialog starts VideoMainAty, and
 * each of its five pager tabs is checked for a first page of five videos from the server's store.
 * The test first removes one education video so that tab holds six, one page plus one. It then
 * scrolls lists to the bottom to pull the next page, and starts a row's player to check that the
 * server records the played video. The Orders.World rule supplies the server, whose store the test
 * edits before opening the screen and reads afterwards.
 */
package com.cynemex.passenger.module.video;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.cynemex.passenger.helper.DialogHelper;
import com.cynemex.passengercommon.data.entity.VideoBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.jzvd.Jzvd;
import szaz.taxi.passenger.R;
import testing.Jobs;
import testing.Orders;
import testing.Screens;

/** The video screen the red-envelope dialog opens: each tab lists the server's videos, page by page, played in their rows. */
@RunWith(RobolectricTestRunner.class)
public class VideoMainAtyTest {

    @Rule
    public final Orders.World world = new Orders.World();

    /**
     * Reads titles from the adapter's data rather than from bound rows, so it also counts videos
     * that are loaded but not scrolled into view. A null list reads as empty, so awaits can poll
     * before the first reply arrives.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        List<VideoBean.DataBean.ListBean> videos = ((VideoAdapter) list.getAdapter()).getVideos();
        if (videos != null) {
            for (VideoBean.DataBean.ListBean video : videos) {
                titles.add(video.getTitle());
            }
        }
        return titles;
    }

    @Test
    public void eachTabListsItsVideosAndTheBottomLoadsTheNextPage() throws Exception {
        // The last tab holds one video more than a page.
        world.server.store.videos.removeIf(video -> "教育视频7".equals(video.getString("title")));
        Activity caller = Screens.caller();
        DialogHelper.showRedEnvelopeDialog(caller, Orders.callTaxi().getId());
        Orders.tapInDialog(com.cynemex.base.R.id.red_get);
        VideoMainAty screen = Orders.started(caller, VideoMainAty.class);

        ViewPager pager = screen.findViewById(R.id.view_pager);
        String[] tabs = {"生活", "餐饮", "旅行", "交通", "教育"};
        RecyclerView first = null;
        // Tabs are switched without animation so each tab's fragment view exists before its list
        // is looked up. The expected first title is the tab name plus index 1; for tab 1 that is
        // 餐饮视频1.
        for (int tab = 0; tab < tabs.length; tab++) {
            pager.setCurrentItem(tab, false);
            RecyclerView list = ((VideoTabAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.recycler_view);
            // Five is the size of a first page: the last tab, left with six videos, shows five
            // until its bottom is reached.
            Jobs.await(() -> titles(list).size() == 5);
            assertEquals(tabs[tab] + "视频1", titles(list).get(0));
            if (tab == 0) {
                first = list;
            }
            if (tab == tabs.length - 1) {
                // Its bottom loads that one last video.
                Jobs.await(() -> list.getChildCount() > 0);
                // A scroll far past the end reaches the bottom whatever the row height, and
                // reaching the bottom triggers the next page's request.
                list.scrollBy(0, 100000);
                Jobs.await(() -> titles(list).size() == 6);
            }
        }

        // Back on the first tab, whose list was kept from the loop. Its seventh video arrives only
        // with the second page.
        pager.setCurrentItem(0, false);
        RecyclerView list = first;
        Jobs.await(() -> list.getChildCount() > 0);
        // The rows' pictures come from the app's server, the stand-in.
        Jobs.await(() -> world.server.store.uploads.keySet().stream().anyMatch(path -> path.endsWith(".png")));
        list.scrollBy(0, 100000);
        Jobs.await(() -> titles(list).size() == 7);
        assertEquals("生活视频7", titles(list).get(6));

        // Each poll scrolls again, because row 6 may be laid out only after the new page is bound.
        // The await ends once the seventh row has a view holder.
        Jobs.await(() -> {
            list.scrollBy(0, 100000);
            return list.findViewHolderForAdapterPosition(6) != null;
        });
        VideoPlayView row = list.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.videoplayer);
        // Starting the player sends the play record, and the first record must name the seventh
        // video.
        row.startVideo();
        Jobs.await(() -> !world.server.store.videoRecords.isEmpty());
        JSONObject played = world.server.store.videoRecords.get(0);
        assertEquals("生活视频7", played.getString("title"));
        // The host draws no surface, so the player never gets to prepare; it is let go before the screen pauses.
        Jzvd.releaseAllVideos();
    }
}
