/*
 * Binds message-center list rows, showing each message in one of three forms: a picture banner
 * when it has an image URL, a title with a body when it has a title, or plain text otherwise. The
 * base adapter inflates the row layout, builds holders through createHolder and calls convertItem
 * to fill them. Row clicks are passed to the listener given at construction.
 */
package com.cynemex.passenger.ui.notice;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;
import com.cynemex.base.widget.Recycler.ItemSelectListener;
import com.cynemex.base.widget.Recycler.SimpleViewHolder;
import com.cynemex.passenger.R;
import com.cynemex.passengercommon.data.entity.MessageInfo;

public class MsgCenterAdapter extends BaseRecyclerAdapter<MessageInfo, MsgCenterAdapter.ItemHolder> {


    private static String logTag = "bin-->";
    private final ItemSelectListener<MessageInfo> itemClickListener;

    public MsgCenterAdapter(Context context, ItemSelectListener<MessageInfo> itemClickListener) {
        super(context);
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_msg_center;
    }

    @Override
    protected ItemHolder createHolder(View view, boolean isTrue) {
        return new ItemHolder(view, isTrue);
    }

    @Override
    protected void convertItem(int position, final MessageInfo poiItem, final ItemHolder holder) {
        // Holders are reused across rows, so every branch sets the visibility of the picture,
        // title block and plain text views to clear whatever the previous message showed.
        if (!TextUtils.isEmpty(poiItem.getPic())) {
            holder.contentLayout.setVisibility(View.GONE);
            holder.plainText.setVisibility(View.GONE);
            holder.pictureView.setVisibility(View.VISIBLE);
            // The width is only known after layout, so the resize is posted; the height keeps a
            // 71:30 ratio, e.g. a 710 px wide view becomes 300 px tall.
            holder.pictureView.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams lp = holder.pictureView.getLayoutParams();
                    lp.height = holder.pictureView.getWidth() * 30 / 71;
                    holder.pictureView.setLayoutParams(lp);
                }
            });
            Glide.with(context)
                    .load(poiItem.getPic())
                    .placeholder(R.drawable.msg_default_image)
                    .centerCrop()
                    .into(holder.pictureView);
        } else {
            // A null or empty title falls through to the plain-text form, which shows only the
            // content.
            if(!TextUtils.isEmpty(poiItem.getTitle())) {
                holder.titleText.setText(poiItem.getTitle());
                holder.bodyText.setText(poiItem.getContent());
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.plainText.setVisibility(View.GONE);
            }else{
                holder.plainText.setText(poiItem.getContent());
                holder.contentLayout.setVisibility(View.GONE);
                holder.plainText.setVisibility(View.VISIBLE);
            }

            holder.pictureView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick2(int position, MessageInfo poiItem, ItemHolder holder, View view) {
        // With a null listener, clicks are ignored.
        if (itemClickListener != null) {
            itemClickListener.onItemSelected(poiItem);
        }
    }

    static class ItemHolder extends SimpleViewHolder {
        ImageView pictureView;
        TextView titleText;
        TextView bodyText;
        View contentLayout;
        TextView plainText;

        public ItemHolder(View itemView,boolean isTrue) {
            super(itemView, isTrue);
            // Views are looked up only when the flag is true; otherwise every field stays null.
            if(isTrue) {
                pictureView = itemView.findViewById(R.id.img_item_msg_center);
                titleText = itemView.findViewById(R.id.tx_msg_center_item_head);
                bodyText = itemView.findViewById(R.id.tx_msg_center_item_body);
                contentLayout = itemView.findViewById(R.id.content_item_msg_center);
                plainText = itemView.findViewById(R.id.tvContent);
            }
        }

    }

}
