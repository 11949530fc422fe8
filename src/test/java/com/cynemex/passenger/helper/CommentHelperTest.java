/*
 * Checks CommentHelper's tag source: with nothing saved, loadComments returns the list bundled
 * with the app; after saveComment, it returns the saved list instead.
 */
package com.cynemex.passenger.helper;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.cynemex.passengercommon.data.bean.CommentListBean;
import com.cynemex.passengercommon.data.entity.CommentTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The rating page's tags: the bundled list until the server's list has been saved, then the saved one.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentHelperTest {

    @Test
    public void theSavedListWinsOverTheBundledOne() {
        Context context = RuntimeEnvironment.getApplication();

        // Nothing has been saved yet in this test's fresh app, so this is the bundled list.
        CommentListBean bundled = CommentHelper.loadComments(context);
        assertEquals("服务热情", bundled.getData().getFive().get(0).getComment());
        assertEquals(3, bundled.getData().getOne().size());

        CommentListBean fromServer = new CommentListBean();
        // CommentTagBean is an inner class, so it is created through a CommentListBean instance.
        CommentListBean.CommentTagBean tags = fromServer.new CommentTagBean();
        CommentTag tag = new CommentTag();
        tag.setId("7");
        tag.setComment("准时");
        tags.setFive(Collections.singletonList(tag));
        fromServer.setData(tags);
        // Saves a list holding only one five-star tag, with no one-star list.
        CommentHelper.saveComment(context, fromServer);

        CommentListBean loaded = CommentHelper.loadComments(context);
        assertEquals("准时", loaded.getData().getFive().get(0).getComment());
        // The saved list replaces the bundled one as a whole: its missing one-star list reads as
        // null instead of keeping the bundled three tags.
        assertEquals(null, loaded.getData().getOne());
    }
}
