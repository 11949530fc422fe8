/*
 * Checks that BaseRecyclerAdapter puts header views first, data items next and footer views last,
 * each footer in the order it was added. A minimal subclass binds strings into Android's one-line
 * list item so the bound text can be read back.
 */
package com.cynemex.base.widget.Recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cynemex.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseRecyclerAdapterTest {

    /**
     * Passes false to the base holder; createHolder below ignores its canFindView argument and
     * always builds this holder.
     */
    static class Holder extends SimpleViewHolder {
        Holder(View view) {
            super(view, false);
        }
    }

    /**
     * Binds each string into the single TextView that android.R.layout.simple_list_item_1
     * inflates, which is why convertItem can cast itemView directly.
     */
    static class NamesAdapter extends BaseRecyclerAdapter<String, Holder> {
        NamesAdapter(Context context) {
            super(context);
        }

        @Override
        protected Holder createHolder(View view, boolean canFindView) {
            return new Holder(view);
        }

        @Override
        protected void convertItem(int position, String bean, Holder holder) {
            ((TextView) holder.itemView).setText(bean);
        }

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void onItemClick2(int position, String bean, Holder holder, View clickView) {
        }
    }

    @Test
    public void headersThenItemsThenFootersInTheOrderAdded() {
        Context context = RuntimeEnvironment.getApplication();
        NamesAdapter adapter = new NamesAdapter(context);
        View header = new View(context);
        View firstFooter = new View(context);
        View secondFooter = new View(context);
        // Headers and footers are added before setData, and the counts below still include them.
        adapter.addHeaderView(header);
        adapter.addFooterView(firstFooter);
        adapter.addFooterView(secondFooter);
        adapter.setData(Arrays.asList("a", "b"));
        FrameLayout parent = new FrameLayout(context);

        // 1 header + 2 items + 2 footers = 5.
        assertEquals(5, adapter.getItemCount());
        // The view type at position 0 creates a holder that wraps the very header view that was
        // added, not a new inflated one.
        assertSame(header, adapter.onCreateViewHolder(parent, adapter.getItemViewType(0)).itemView);
        // Position 2 is the second item, since the header takes position 0: item index 2 - 1 = 1,
        // so "b".
        Holder item = adapter.onCreateViewHolder(parent, adapter.getItemViewType(2));
        adapter.onBindViewHolder(item, 2);
        assertEquals("b", ((TextView) item.itemView).getText().toString());
        // Positions 3 and 4 each return their own footer view, so the two footers get separate
        // view types and keep the order they were added in.
        assertSame(firstFooter, adapter.onCreateViewHolder(parent, adapter.getItemViewType(3)).itemView);
        assertSame(secondFooter, adapter.onCreateViewHolder(parent, adapter.getItemViewType(4)).itemView);
    }
}
