/*
 * Adapter that shows one row per VideoBean list item plus a trailing footer row once the list is
 * non-empty. Video rows load their thumbnail from baseUrl plus the item's path through Glide,
 * route the video URL through the application's proxy cache into VideoPlayView, and report starts,
 * clicks, long clicks and share taps to a VideoItemListener. The footer's holder is remembered so
 * showNoMore can change its text later; RefreshLayout counts this footer when it decides whether
 * to load more.
 */
package com.cynemex.passenger.module.video;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynemex.base.BaseApplication;
import com.cynemex.passenger.AndroidApplication;
import com.cynemex.passengercommon.data.entity.VideoBean;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import app.config.ApiUrls;

import szaz.taxi.passenger.R;

public class VideoAdapter extends RecyclerView.Adapter {

    private VideoItemListener listener;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Instance constants telling the footer from video rows; getItemViewType returns them and
     * onCreateViewHolder and onBindViewHolder branch on them.
     */
    public final int viewTypeMore = 1001;
    public final int viewTypeVideo = 1000;
    /**
     * Held by reference, not copied: addVideos appends to this same list, so setVideos must
     * receive a mutable list and must run before addVideos.
     */
    private List<VideoBean.DataBean.ListBean> videos;
    private final String baseUrl = ApiUrls.baseUrl;
    /**
     * Last footer holder bound; it stays null until the footer is first bound, and until then
     * showNoMore does nothing.
     */
    private MoreViewHolder moreHolder;


    public VideoAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == viewTypeVideo) {
            holder = new VideoViewHolder(inflater.inflate(R.layout.item_video, parent, false));
        } else if (viewType == viewTypeMore) {
            holder = new MoreViewHolder(inflater.inflate(R.layout.lay_more, parent, false));
        } else {
            // Any other view type falls back to a video row.
            holder = new VideoViewHolder(inflater.inflate(R.layout.item_video, parent, false));
        }
        return holder;
    }

    public void setVideos(List<VideoBean.DataBean.ListBean> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    public void addVideos(List<VideoBean.DataBean.ListBean> videos) {
        // Appends in place and rebinds every row, so the footer moves to the new end.
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    public List<VideoBean.DataBean.ListBean> getVideos() {
        return videos;
    }

    /**
     * 视频同步时没有more了,要提示给用户
     */
    public void showNoMore() {
        if (moreHolder != null) {
            moreHolder.moreText.setText("没有更多了");
        }
    }

    @Override
    public int getItemCount() {
        // Example: 5 videos give 6 rows, the last being the footer; a null or empty list gives 0,
        // so no footer shows.
        if (videos != null && videos.size() > 0) {
            return videos.size() + 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // RecyclerView asks only for positions below getItemCount, so videos is non-null here;
        // with 5 videos, position 5 is the footer.
        if (position >= videos.size()) {
            type = viewTypeMore;
        } else {
            type = viewTypeVideo;
        }

        return type;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == viewTypeVideo) {
            VideoViewHolder vHolder = (VideoViewHolder) holder;
            holder.itemView.setClickable(true);
            // The item's picUrl is a path on the app's server (baseUrl, as set when the adapter was made).
            String picUrl = baseUrl + videos.get(position).getPicUrl();
            // The same drawable serves as placeholder and error image, and DiskCacheStrategy.ALL
            // caches both the source and the resized image.
            Glide.with(context).load(picUrl).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(com.cynemex.base.R.drawable.img_video_test)
                    .error(com.cynemex.base.R.drawable.img_video_test)
                    .crossFade().into(vHolder.videoPlayer.thumbImageView);

            String videoUrl = videos.get(position).getVideoUrl();
            // The player and onVideoStart both use the URL returned by the proxy cache, not the
            // raw videoUrl.
            final String proxyUrl = AndroidApplication.getProxyCache(BaseApplication.getContext())
                    .getProxyUrl(videoUrl);
            // The start listener is replaced on every bind, so a recycled player reports the item
            // it now shows.
            vHolder.videoPlayer.setListener(new VideoPlayView.OnStartListener() {
                @Override
                public void start() {
                    // This uses the bind-time position, while the click handlers below read
                    // holder.getAdapterPosition() at the moment of the click.
                    listener.onVideoStart(proxyUrl, position);
                }
            });
            String s = videos.get(position).getTitle();
            vHolder.videoPlayer.setUp(proxyUrl, s, Jzvd.SCREEN_WINDOW_NORMAL);
            Log.i("TAG", picUrl + "\n" + proxyUrl);
            if (listener != null) {
                // Holders are recycled, so click listeners are attached once per holder and read
                // the position at click time; if listener was null at the first bind, they are
                // attached on a later bind after setListener.
                if (!holder.itemView.hasOnClickListeners()) {
                    holder.itemView.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // getAdapterPosition can return NO_POSITION while adapter
                                    // updates are pending, and the value is passed on as is.
                                    int adapterPosition = holder.getAdapterPosition();
                                    listener.onItemClick(view, adapterPosition);
                                }
                            });
                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            int adapterPosition = holder.getAdapterPosition();
                            listener.onItemLongClick(v, adapterPosition);
                            // Returning true consumes the long press, so no click follows it.
                            return true;
                        }
                    });
                }

                if (!vHolder.followShareLayout.hasOnClickListeners()) {
                    vHolder.followShareLayout.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int adapterPosition = holder.getAdapterPosition();
                                    listener.onShareClick(v, adapterPosition);
                                }
                            });
                }
            }

        } else if (holder.getItemViewType() == viewTypeMore) {
            // Each footer bind overwrites the reference, so showNoMore edits the most recently
            // bound footer.
            moreHolder = (MoreViewHolder) holder;
        }
    }


    class MoreViewHolder extends RecyclerView.ViewHolder {
        TextView moreText;

        MoreViewHolder(View view) {
            super(view);
            moreText = (TextView) view.findViewById(R.id.tv_more);
        }
    }


    public void setListener(VideoItemListener listener) {
        this.listener = listener;
    }

    public interface VideoItemListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onShareClick(View view, int position);

        void onVideoStart(String url, int position);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        VideoPlayView videoPlayer;
        LinearLayout followShareLayout;

        VideoViewHolder(View view) {
            super(view);
            videoPlayer = (VideoPlayView) view.findViewById(R.id.videoplayer);
            followShareLayout = (LinearLayout) view.findViewById(R.id.follow_share);
        }
    }
}
