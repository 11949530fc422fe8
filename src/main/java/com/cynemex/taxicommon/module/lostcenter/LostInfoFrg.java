/*
 * Shows the details of one lost-item record and lets the user act on it. onCreateView reads the id
 * stored by createArguments and posts it to the lost-info endpoint; onSuccess then binds the
 * returned LostInfo into the text views and loads its picture with Glide. The action button either
 * dials the stored mobile number or, after a confirmation dialog, posts a found request, and that
 * request's success closes the host activity. Tapping the loaded picture opens it in an overlay
 * PhotoView that animates up in scale; tapping the overlay or outside it animates it down and
 * hides it. The request tags "TAG" and "Found" route the two responses, and requests to both URLs
 * are cancelled in onDestroy.
 */
package com.cynemex.taxicommon.module.lostcenter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cynemex.base.BaseFrg;
import com.cynemex.base.http.BaseResponse;
import com.cynemex.base.http.RequestOptions;
import com.cynemex.base.http.RequestParams;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.base.utils.PhoneUtil;
import com.cynemex.base.utils.DialogUtil;
import com.cynemex.base.utils.ScreenUtil;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.utils.ImageUrls;
import com.cynemex.taxicommon.AppUserUtils;
import com.cynemex.taxicommon.config.ApiUrls;
import com.cynemex.taxicommon.data.bean.LostInfoBean;
import com.cynemex.taxicommon.data.entity.LostInfo;
import com.cynemex.taxicommon.view.HeaderView;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 失物详情
 */
public class LostInfoFrg extends BaseFrg implements PhotoViewAttacher.OnPhotoTapListener {

    /**
     * Argument key written by createArguments and read back in onCreateView.
     */
    private static final String LOST_ID_KEY = "K_LOST_ID";

    private HeaderView headerView;
    private TextView titleView;
    private TextView bonusView;
    private TextView timeView;
    private TextView nameView;
    private TextView infoView;
    private ImageView picView;

    private TextView foundButton;
    private PhotoView photoView;

    private int lostId;
    /**
     * Null until the lost-info response arrives; onClick ignores the action button until then.
     */
    private LostInfo lostInfo;
    private boolean hasPic;

    /**
     * Set only by the Glide listener once the full picture is ready; zoomInPhoto does nothing
     * while it is false.
     */
    private boolean picLoaded = false;


    /**
     * The int is autoboxed to an Integer by putSerializable, which lets getInt in onCreateView
     * read it back.
     */
    public static Bundle createArguments(int lostId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(LOST_ID_KEY, lostId);
        return bundle;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_my_lost_info, container, false);
        // Views must exist before the request, because its response binds straight into them.
        initViews();
        // If the key is absent the id falls back to 0 and is still requested.
        lostId = getArguments().getInt(LOST_ID_KEY, 0);

        requestLostInfo(lostId);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending calls to both endpoints this fragment posts to.
        cancelRequest(ApiUrls.getLostInfoUrl());
        cancelRequest(ApiUrls.getLostFoundUrl());
    }

    private void initViews() {
        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        titleView = (TextView) rootView.findViewById(R.id.tx_my_lost_title);
        bonusView = (TextView) rootView.findViewById(R.id.tx_my_lost_bonus);
        timeView = (TextView) rootView.findViewById(R.id.tx_my_lost_time);
        nameView = (TextView) rootView.findViewById(R.id.tx_my_lost_name);
        infoView = (TextView) rootView.findViewById(R.id.tx_my_lost_info);
        picView = (ImageView) rootView.findViewById(R.id.img_my_lost);

        foundButton = (TextView) rootView.findViewById(R.id.btn_my_lost_found);
        photoView = (PhotoView) rootView.findViewById(R.id.photo_view);

        headerView.setTitle(R.string.str_lost_info);
        headerView.setListener(this);

        // Sets the picture height to the screen width minus two 15dp margins; for example, a
        // 1080px screen at density 3.0 gives 1080 - 45*2 = 990px.
        ViewGroup.LayoutParams params = picView.getLayoutParams();
        params.height = ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dp2px(15.0F, getContext()) * 2;
        picView.setLayoutParams(params);

        // The same driver check decides in onClick whether this button dials or marks the item
        // found.
        if (AppUserUtils.isDriver()) {
            foundButton.setText("联系失主");
        } else {
            foundButton.setText("我已找到失物");
        }
        // This fragment is the click listener for the button, the overlay and the picture, and
        // onClick tells them apart by view id.
        foundButton.setOnClickListener(this);
        photoView.setOnClickListener(this);
        photoView.setOnPhotoTapListener(this);
        picView.setOnClickListener(this);
    }

    private void bindLostInfo() {
        titleView.setText(lostInfo.getTitle());

        // The bonus row is shown only for a positive gold value; zero or below hides it.
        if (lostInfo.getGold() > 0) {
            bonusView.setText("感谢金 " + lostInfo.getGoldStr());
            bonusView.setVisibility(View.VISIBLE);
        } else {
            bonusView.setVisibility(View.GONE);
        }
        timeView.setText(lostInfo.getlostStr());
        nameView.setText(lostInfo.getName());
        infoView.setText(lostInfo.getContent());

        // A null or empty picture URL counts as no picture.
        hasPic = !TextUtils.isEmpty(lostInfo.getPic());
        if (hasPic) {
            // The thumbnail URL is loaded as a thumbnail request and is displayed while the full
            // picture is still loading.
            DrawableTypeRequest<String> thumbRequest = Glide.with(this)
                    .load(ImageUrls.getThumbUrl(lostInfo.getPic()));

            Glide.with(this)
                    .load(lostInfo.getPic())
                    .thumbnail(thumbRequest)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(new RequestListener() {
                        @Override
                        public boolean onException(Exception e, Object model, Target target,
                                                   boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide; picLoaded stays
                            // false, so a tap on a failed picture does not open the overlay.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target,
                                                       boolean isFromMemoryCache, boolean isFirstResource) {
                            // Returning false lets Glide still put the resource into picView after
                            // the flag is set.
                            picLoaded = true;
                            return false;
                        }
                    })
                    .into(picView);
        } else {
            // With no picture, the image collapses to zero height instead of keeping the space
            // reserved in initViews.
            ViewGroup.LayoutParams params = picView.getLayoutParams();
            params.height = 0;
            picView.setLayoutParams(params);
        }
    }

    private void requestLostInfo(int lostId) {
        RequestParams params = new RequestParams.Builder()
                .put("lostArticleId", lostId)
                .build();

        // The "TAG" tag is what onSuccess matches to recognise the details response.
        request("TAG", ApiUrls.getLostInfoUrl(), HttpMethod.POST, LostInfoBean.class, params, false);
    }

    private void requestMarkFound(int lostId) {
        RequestParams params = new RequestParams.Builder()
                .put("lostArticleId", lostId)
                .build();

        // The "Found" tag routes this response to the toast-and-finish branch in onSuccess.
        request("Found", ApiUrls.getLostFoundUrl(), HttpMethod.POST, LostInfoBean.class, params, false);
    }


    @Override
    public void onSuccess(BaseResponse response, RequestOptions options) {
        super.onSuccess(response, options);
        if ("TAG".equals(response.getRequestTag())) {
            // The response is cast to LostInfoBean and its data is kept for later clicks before
            // the views are bound.
            lostInfo = ((LostInfoBean) response).getData();
            bindLostInfo();
        } else if ("Found".equals(response.getRequestTag())) {
            ToastUtil.getInstance().show("已经找到失物");
            // Closes the host activity.
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_my_lost_found) {
            if (lostInfo == null) {
                return;
            }
            if (AppUserUtils.isDriver()) {
                // Drivers call the mobile number that came with the record.
                PhoneUtil.call(getContext(), lostInfo.getMobile());
            } else {
                DialogUtil.showDialog(getContext(),
                        "提示", "确认失物已找到后，失物信息将从失物中心撤下", "确认", "取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sends the id from the loaded record, not the id taken from the
                                // arguments.
                                requestMarkFound(lostInfo.getId());
                                DialogUtil.dismissDialog();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtil.dismissDialog();
                            }
                        });
            }
        } else if (v.getId() == R.id.img_my_lost) {
            zoomInPhoto();
        } else if (v.getId() == R.id.photo_view) {
            zoomOutPhoto();
        }
    }

    /**
     * A tap on the photo or outside it closes the overlay, as a plain click on it does.
     */
    @Override
    public void onPhotoTap(View view, float x, float y) {
        zoomOutPhoto();
    }

    @Override
    public void onOutsideTap() {
        zoomOutPhoto();
    }


    /**
     * Starts the overlay at scale 0.2, loads the same URL into it, and animates the scale property
     * from its current value (0.2) to 1.0.
     */
    private void zoomInPhoto() {
        if (picLoaded) {
            photoView.setScale(0.2f);
            Glide.with(this).load(lostInfo.getPic())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(photoView);
            photoView.setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(photoView, "scale", 1.0f).start();
        }
    }

    private void zoomOutPhoto() {
        // Animates from whatever the current scale is down to 0.3; the overlay is hidden at the
        // end, or on cancel, so it never stays visible at the reduced scale.
        ObjectAnimator animator = ObjectAnimator.ofFloat(photoView, "scale", 0.3f);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                photoView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                photoView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

}
